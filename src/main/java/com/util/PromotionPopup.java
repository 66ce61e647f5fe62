/*
 * Shows a promotion dialog built from a stored Promotion, but only after the promotion's image has
 * downloaded through the Volley queue. Once the dialog is visible, it can reveal a link button and
 * a countdown label. The countdown shares the count field with a Runnable on myHandler that
 * reposts itself, while a separate Handler closes the dialog when time runs out. The view is also
 * reported to the server with a POST. dismissDialog stops the ticks and closes the dialog, and it
 * is reached from the close icon or the timer.
 */
package com.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.galletra.R;
import com.model.Promotion;
import com.talritro.AppController;
import com.talritro.MyVolleyPostMethod;

import java.util.HashMap;

import org.jsoup.internal.StringUtil;

public class PromotionPopup {
    public Dialog dialog;
    public Context context;
    public Button btn_visit;
    public ImageView image_view;
    public ImageView img_close;
    public TextView txt_count;
    /**
     * Seconds left on the countdown. It is set from the promotion in the image callback and
     * decremented by mUpdateTimeTask on each tick.
     */
    public int count = 0;


    public Handler myHandler = new Handler();
    // Shows the remaining seconds and counts down once per second
    public Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            try {
                txt_count.setText("" + count);
                count -- ;

                myHandler.postDelayed(this, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public PromotionPopup(Context context) {
        this.context = context;
    }

    public void dismissDialog() {
        // Pending ticks are removed first, so the countdown stops even when no dialog exists.
        // Because of the isShowing check below, extra calls do nothing more.
        myHandler.removeCallbacks(mUpdateTimeTask);
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
    public PromotionPopup showDialog() {
        if (dialog != null) {
            dialog = null;
        }
        // Each call builds a fresh Dialog and replaces the field, so the views found below belong
        // to this instance only.
        dialog = new Dialog(context, R.style.MaterialDialogSheet);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_promotion);

        // Back presses and outside taps cannot close the dialog; only the close icon or the timer
        // does.
        dialog.setCancelable(false);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        btn_visit = dialog.findViewById(R.id.btn_visit);
        image_view = dialog.findViewById(R.id.image_view);
        img_close = dialog.findViewById(R.id.img_close);
        txt_count = dialog.findViewById(R.id.txt_count);

        Promotion promotion = ResponseUtil.getPromotion(context);

        if (promotion != null) {
            // The dialog is shown only from the image success callback. With no promotion, a blank
            // image URL or a failed download, nothing appears.
            if (!StringUtil.isBlank(promotion.getImage())) {
                // A width and height of 0 make Volley decode the image without downscaling.
                final ImageRequest imageRequest = new ImageRequest(promotion.getImage(), new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        Logs.showLogE("image_bitmap", bitmap.toString());

                        image_view.setImageBitmap(bitmap);

                        dialog.show();

                        if (promotion.getButton_text() != null) {
                            btn_visit.setVisibility(View.VISIBLE);
                            btn_visit.setText(promotion.getButton_text());
                        } else {
                            btn_visit.setVisibility(View.GONE);
                        }

                        if (promotion.getSeconds() != null) {
                            txt_count.setVisibility(View.VISIBLE);
                            // A non-numeric value throws NumberFormatException here, after the
                            // dialog is already visible. Example: 5 seconds schedules the
                            // dismissal at 6000 ms, and the ticks at 1 s through 5 s show 5 down
                            // to 1.
                            int seconds = Integer.parseInt(promotion.getSeconds());
                            Logs.showLogE("seconds ", seconds + " ");
                            count = seconds;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissDialog();
                                }
                            }, (seconds * 1000 + 1000));
                            // First tick is delayed one second; the task then reposts itself every
                            // second until dismissDialog removes it.
                            myHandler.postDelayed(mUpdateTimeTask, 1000);
                        } else {
                            txt_count.setVisibility(View.GONE);
                        }

                        // Report that the promotion was viewed
                        try {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("url", "https://promo-api.example/api/ws-add-view-promotions");
                            params.put("device_serial_no", ValidationUtil.getSerialNumber(context));
                            params.put("promotion_id", promotion.getId());

                            // Request code 103 is passed to MyVolleyPostMethod together with the
                            // endpoint URL carried inside params.
                            new MyVolleyPostMethod(context, params, 103, false);
                        } catch (Exception e) {
                            // Failures while building or sending the report are logged and tracked
                            // but not rethrown, so the dialog keeps running.
                            AppController.getInstance().trackException(e);
                            e.printStackTrace();
                        }
                    }
                }, 0, 0, null, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logs.showLogE("image_bitmap", error.toString());
                    }
                });
                AppController.getInstance().addToRequestQueue(imageRequest);
            }
        }
        btn_visit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "1" opens the store link and any other non-null type opens the URL. A null
                // type makes the button do nothing.
                if (promotion.getType() != null) {
                    if (promotion.getType().equals("1")) {
                        CommonIntent.playStoreIntent1(context, promotion.getUrl());
                    } else {
                        CommonIntent.openUrl(context,promotion.getUrl());
                    }
                }
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        // Always returns null, not this instance.
        return null;
    }
}
