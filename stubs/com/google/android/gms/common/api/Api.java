// Stand-in for Google Play services' Api token (not in play-services-basement 16.0.1): names an API added to a GoogleApiClient.
package com.google.android.gms.common.api;

public final class Api {
}
