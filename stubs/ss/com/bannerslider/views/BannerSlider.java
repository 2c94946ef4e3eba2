/*
 * Stand-in for ss.com.bannerslider, not the real library, which is not served: a ViewPager of
 * banner images (remote ones loaded with Glide) with dot indicators, that moves to the next slide
 * every interval milliseconds (wrapping round when slides loop) and reports taps by position.
 */
package ss.com.bannerslider.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.RemoteBanner;
import ss.com.bannerslider.events.OnBannerClickListener;

public class BannerSlider extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout indicators;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<Banner> banners = new ArrayList<Banner>();
    private OnBannerClickListener listener;
    private int interval, indicatorSize, defaultIndicator;
    private boolean loopSlides, animateIndicators;

    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            int next = pager.getCurrentItem() + 1;
            if (next < banners.size() || loopSlides) {
                pager.setCurrentItem(next % banners.size(), true);
                schedule();
            }
        }
    };

    public BannerSlider(Context context) {
        this(context, null);
    }

    /**
     * The library's view reads its own XML attributes, such as interval, loopSlides and
     * indicatorSize. This stub hands attrs only to FrameLayout, so those attributes have no effect
     * here, and the slider takes such settings only through its setters.
     */
    public BannerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorSize = (int) (6 * context.getResources().getDisplayMetrics().density);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        addView(indicators, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public void setInterval(int interval) {
        this.interval = interval;
        schedule();
    }

    public void setIndicatorSize(int indicatorSize) {
        this.indicatorSize = indicatorSize;
    }

    public void setLoopSlides(boolean loopSlides) {
        this.loopSlides = loopSlides;
    }

    public void setMustAnimateIndicators(boolean animateIndicators) {
        this.animateIndicators = animateIndicators;
    }

    public void setHideIndicators(boolean hide) {
        indicators.setVisibility(hide ? GONE : VISIBLE);
    }

    public void setDefaultIndicator(int position) {
        defaultIndicator = position;
    }

    /** Shows the default slide, when there is one. */
    public void onDefaultBannerChange() {
        if (defaultIndicator < banners.size()) {
            pager.setCurrentItem(defaultIndicator, false);
            showIndicator(defaultIndicator);
        }
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = new ArrayList<Banner>(banners);
        pager.setAdapter(new SlideAdapter());
        indicators.removeAllViews();
        for (int i = 0; i < this.banners.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            params.setMargins(indicatorSize / 2, indicatorSize, indicatorSize / 2, indicatorSize);
            indicators.addView(dot, params);
        }
        onDefaultBannerChange();
        showIndicator(pager.getCurrentItem());
        schedule();
    }

    private void showIndicator(int selected) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            shape.setStroke(1, 0x80000000);
            View dot = indicators.getChildAt(i);
            dot.setBackground(shape);
            if (animateIndicators) {
                float scale = i == selected ? 1.4f : 1f;
                dot.animate().scaleX(scale).scaleY(scale).setDuration(200);
            }
        }
    }

    private void schedule() {
        handler.removeCallbacks(nextSlide);
        if (interval > 0 && banners.size() > 1) {
            handler.postDelayed(nextSlide, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextSlide);
        super.onDetachedFromWindow();
    }

    private class SlideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Banner banner = banners.get(position);
            if (banner instanceof RemoteBanner) {
                Glide.with(container.getContext()).load(((RemoteBanner) banner).getUrl()).into(image);
            }
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onClick(position);
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
