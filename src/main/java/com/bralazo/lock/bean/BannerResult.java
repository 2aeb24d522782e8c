/*
 * Wraps the banner list together with the code and message inherited from BaseResult.
 */
package com.bralazo.lock.bean;

import java.util.ArrayList;

/** The banner list from /v1/banner/. */
public class BannerResult extends BaseResult {
    /**
     * Starts empty rather than null.
     */
    private ArrayList<Banner> banners = new ArrayList<Banner>();

    public ArrayList<Banner> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<Banner> banners) {
        this.banners = banners;
    }
}
