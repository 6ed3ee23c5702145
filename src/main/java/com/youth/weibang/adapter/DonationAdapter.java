/*
 * Shows SharePayment entries as rows with a title and a balance in yuan. Data arrives through
 * bindData, which swaps the list and redraws. A tapped row's SharePayment goes to the
 * OnDonationClickListener given to setListener.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.SharePayment;
import com.youth.weibang.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DonationAdapter extends BaseAdapter {

    private List<SharePayment> items = null;

    private Context context;

    private OnDonationClickListener listener = null;

    public DonationAdapter(Context context) {
        this.context = context;
        // Starts empty, so getCount is 0 until bindData is called.
        items = new ArrayList<>();
    }

    public void setListener(OnDonationClickListener listener) {
        this.listener = listener;
    }

    /**
     * 绑定数据
     */
    public void bindData(List<SharePayment> items) {
        Timber.i("bindingData >>> ");
        // Keeps the given list by reference; a null list simply gives a count of 0.
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Any position outside the list yields a fresh SharePayment instead of throwing.
        return (null != items && i < items.size()) ? items.get(i) : new SharePayment();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // 用来导入布局
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.donation_list_content, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.donation_item_title);
            holder.balanceView = (TextView) convertView.findViewById(R.id.donation_item_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SharePayment payment = (SharePayment) getItem(position);

        holder.titleView.setText(payment.getTitle());

        if (payment.getBalance() != null) {

            // The balance goes through its string form into a BigDecimal, which is then cut to two
            // decimals with ROUND_DOWN; 12.345 becomes "12.34" and 5 becomes "5.00".
            String balanceString = new BigDecimal(payment.getBalance().toString()).setScale(2,BigDecimal.ROUND_DOWN).toString();
            holder.balanceView.setText(balanceString + "元");
        } else {
            // Clears the text so a recycled row does not show another payment's amount.
            holder.balanceView.setText("");
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is used without a null check, so setListener is expected to be
                // called before rows can be tapped.
                listener.onItemClick(payment);
            }
        });

        return convertView;
    }

    public interface OnDonationClickListener {
        void onItemClick(SharePayment payment);
    }

    class ViewHolder {
        TextView titleView;
        TextView balanceView;
    }
}
