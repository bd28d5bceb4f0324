/*
 * Shows a road's berths in a RecyclerView while taking the ListView-style
 * AdapterView.OnItemClickListener, so a handler written for a ListView can be attached without
 * change. Each row shows the berth number, its type and its length labelled in centimetres. The
 * adapter holds the caller's list by reference and reads its size on every call.
 */
package com.bravitia.ebikehelper.view.recycleview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravitia.ebikehelper.R;
import com.bravitia.ebikehelper.http.model.data.RoadsData;

import java.util.List;

/**
 * A row per berth of a road: number, type and length. A tap calls the listener with a null
 * parent and the tapped position as both position and id.
 */
public class CustomRecycleViewAdapter extends RecyclerView.Adapter<CustomRecycleViewAdapter.ViewHolder> {

    private List<RoadsData.ItemsBean.BerthlistBean> mList;
    private AdapterView.OnItemClickListener mListener;

    public CustomRecycleViewAdapter(List<RoadsData.ItemsBean.BerthlistBean> list) {
        mList = list;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_berth, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RoadsData.ItemsBean.BerthlistBean bean = mList.get(position);
        holder.tvBerthno.setText(bean.getBerthno());
        holder.tvType.setText(bean.getBerttype());
        // The length is shown as received; for example, 250 gives "长度：250cm", and a null length
        // shows as "null".
        holder.tvLen.setText("长度：" + bean.getBerthlen() + "cm");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // The parent argument is null, so the listener must not call anything on it.
                // Position and id are the same value, and both are -1 when the row is being
                // removed.
                if (mListener != null) mListener.onItemClick(null, v, pos, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvBerthno, tvType, tvLen;

        ViewHolder(View itemView) {
            super(itemView);
            tvBerthno = itemView.findViewById(R.id.tv_berthno);
            tvType = itemView.findViewById(R.id.tv_type);
            tvLen = itemView.findViewById(R.id.tv_len);
        }
    }
}
