/*
 * Holds three constants and no behavior; they keep "?alt=media" and differ only in the size word
 * before it.
 */
package code.com.handyman.util;

/**
 * Size suffixes that FirebaseUser.getPicture swaps in for a stored picture's "?alt=media&v=1".
 */
public class Config {
    public static final String MEDIA_SMALL = "_small?alt=media";
    public static final String MEDIA_MEDIUM = "_medium?alt=media";
    public static final String MEDIA_LARGE = "_large?alt=media";
}
