/*
 * Binds each inspection record to a row from item_history. The row shows the name, the labelled
 * start and end times, and the size of the record's berth list. A tap on the row goes to the
 * listener set with setOnItemClickListener, with the holder's adapter position; if no listener is
 * set, the tap does nothing. The list is held by reference, so changes to it need a notify call.
 */
package com.bravitia.ebikehelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravitia.ebikehelper.R;
import com.bravitia.ebikehelper.http.model.data.HistoryData;

import java.util.List;

/**
 * A row per inspection record: name, start and end time, number of berths.
 */
public class MyHistoryListAdapter extends RecyclerView.Adapter<MyHistoryListAdapter.ViewHolder> {

    private List<HistoryData.ItemsBean> mList;
    private Context mContext;
    private OnItemClickListener mListener;

    public MyHistoryListAdapter(List<HistoryData.ItemsBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryData.ItemsBean bean = mList.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvStart.setText("开始时间：" + bean.getDate_start());
        holder.tvEnd.setText("结束时间：" + bean.getDate_end());
        // getBerthlist must not be null here; a record decoded without a berth list throws
        // NullPointerException when it is bound.
        holder.tvNum.setText("泊位数：" + bean.getBerthlist().size());
        // Set again on each bind because holders are recycled. The position is read on click so it
        // follows moves, and it is -1 if the row is gone.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvStart, tvEnd, tvNum;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvStart = itemView.findViewById(R.id.tv_start);
            tvEnd = itemView.findViewById(R.id.tv_end);
            tvNum = itemView.findViewById(R.id.tv_num);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
