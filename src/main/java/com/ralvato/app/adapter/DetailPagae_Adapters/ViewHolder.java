/*
 * Holds product-row views: image, name, attribute and price texts, like, comment and share counts,
 * and their layouts, for a product list row.
 */
package com.ralvato.app.adapter.DetailPagae_Adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
	ImageView img_prdt_image;
	TextView tv_discountPrice,tv_prdt_name,tv_attr_name,tv_reguarPrice,tv_salePrice,tv_likePoint,tv_commentPoint,tv_externalSharePoint,tv_internalSharePoint;
	LinearLayout lnr_externalshare,lnr_internalshare,lnr_comment_display,lnr_like_layout;
	LinearLayout lnr_like_display;
	TextView txt_like_count,txt_comment_count;
}
