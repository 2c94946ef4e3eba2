/*
 * Stand-in for ss.com.bannerslider, not the real library, which is not served.
 */
package ss.com.bannerslider.events;

public interface OnBannerClickListener {
    void onClick(int position);
}
