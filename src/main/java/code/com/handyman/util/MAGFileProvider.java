/*
 * Subclass of FileProvider that adds nothing, so it behaves exactly like FileProvider.
 */
package code.com.handyman.util;

import android.support.v4.content.FileProvider;

public class MAGFileProvider extends FileProvider {
}
