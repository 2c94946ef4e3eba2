/*
 * Stand-in for ss.com.bannerslider, not the real library, which is not served: one slide.
 */
package ss.com.bannerslider.banners;

public abstract class Banner {
}
