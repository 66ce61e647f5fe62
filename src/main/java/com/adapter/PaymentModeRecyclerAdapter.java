/*
 * Lists payment modes in a RecyclerView, one adapter_category row each with a name, an edit icon
 * and a delete icon. When a search string is set, the first case-insensitive match inside each
 * name is drawn bold in colorPrimaryDark. Edit and delete taps are forwarded with the row position
 * to the click interface taken from the context. The adapter never changes the list itself, so any
 * update or removal and the matching notify call happen in the implementing host.
 */
package com.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galletra.R;
import com.model.PaymentMode;
import com.talritro.AppController;

import java.util.ArrayList;
import java.util.Locale;

public class PaymentModeRecyclerAdapter extends RecyclerView.Adapter<PaymentModeRecyclerAdapter.HomeMenuDataHolder> {

    public Context context;
    public String mSearchText;
    public ArrayList<PaymentMode> paymentModes;
    public iPaymentModeRecyclerAdapterClick iPaymentModeRecyclerAdapterClickObj;

    public PaymentModeRecyclerAdapter(Context context, String mSearchText, ArrayList<PaymentMode> paymentModes) {
        this.context = context;
        this.mSearchText = mSearchText;
        this.paymentModes = paymentModes;
        // The context must implement iPaymentModeRecyclerAdapterClick; any other context makes
        // this cast throw ClassCastException, so the adapter cannot be built.
        iPaymentModeRecyclerAdapterClickObj = (iPaymentModeRecyclerAdapterClick) context;
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return paymentModes != null ? paymentModes.size() : 0;
    }


    @Override
    public void onBindViewHolder(final HomeMenuDataHolder holder, final int position) {

        final PaymentMode paymentMode = paymentModes.get(position);

        // The plain name is set first and then overwritten by one of the branches below, so every
        // bound row, recycled or not, ends with either plain or highlighted text.
        holder.textView.setText(paymentMode.getName());

        //----------------------------------------------------------------------------------
        //            Search Text with different Colors Logic Start
        //----------------------------------------------------------------------------------

        if (mSearchText != null && !mSearchText.isEmpty()) {
            // Both sides are lowercased with Locale.US, so matching ignores case and does not
            // depend on the device locale. The indices come from the lowercased name and are
            // applied to the original, which assumes lowercasing keeps the length. Example: name
            // "Credit Card" and search "card" give startPos 7 and endPos 11, so "Card" is
            // highlighted.
            String lowerText = paymentMode.getName().toLowerCase(Locale.US);
            int startPos = lowerText.indexOf(mSearchText.toLowerCase(Locale.US));
            // endPos is computed before the -1 check but is only used when a match was found.
            int endPos = startPos + mSearchText.length();
            if (startPos != -1) {
                Spannable spannable = new SpannableString(paymentMode.getName());
                // A ColorStateList with one empty state set applies its single color in every view
                // state.
                ColorStateList blueColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{context.getResources().getColor(R.color.colorPrimaryDark)});
                // The null family and -1 size keep the TextView's own typeface family and text
                // size, so only the style and color change.
                TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColor, null);
                // indexOf is called once, so only the first occurrence is highlighted.
                spannable.setSpan(highlightSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.textView.setText(spannable);

            }else {
                holder.textView.setText(paymentMode.getName());
            }
        }else{
            holder.textView.setText(paymentMode.getName());
        }

        //----------------------------------------------------------------------------------
        //            Search Text with different Colors Logic End
        //----------------------------------------------------------------------------------

        holder.img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index captured when this row was bound, and the item at that
                // index is passed to the dialog.
                AppController.getInstance().trackEvent("Update Payment Mode", "Payment Mode Button Click", paymentModes.get(position).getName());
                iPaymentModeRecyclerAdapterClickObj.showUpdatePaymentModeDialog(context, "Update Payment Mode", position, paymentModes.get(position));
            }
        });

        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the index is passed, and the host is expected to remove the item from its
                // own data.
                iPaymentModeRecyclerAdapterClickObj.deletePaymentMode(position);
            }
        });


    }

    @Override
    public HomeMenuDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false applies the RecyclerView's layout params
        // without adding the view, which RecyclerView does itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_category, parent, false);
        return new HomeMenuDataHolder(view);
    }


    public class HomeMenuDataHolder extends RecyclerView.ViewHolder {
        public ImageView img_delete, img_edit;
        public TextView textView;

        public HomeMenuDataHolder(View itemView) {
            super(itemView);

            img_delete = (ImageView) itemView.findViewById(R.id.img_delete);
            img_edit = (ImageView) itemView.findViewById(R.id.img_edit);
            textView = (TextView) itemView.findViewById(R.id.textView);
        }
    }

    //-------------------------------------------------------------------------
    //  Interfaces
    //-------------------------------------------------------------------------


    public interface iPaymentModeRecyclerAdapterClick {
        /**
         * Receives the row's context, a dialog title, the row index and the PaymentMode at that
         * index.
         */
        void showUpdatePaymentModeDialog(Context context, String Title, int position, PaymentMode paymentMode);
        void deletePaymentMode(int position);
    }
}
