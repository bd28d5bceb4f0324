/*
 * Binds each road to a row from item_road, showing its name, labelled id and berth count. Each row
 * has three buttons, delete, edit and berths, and each calls its own method on the listener set
 * with setOnItemClickListener, passing the holder's current adapter position. Tapping the row
 * itself does nothing. The caller's list is held by reference, so after a road is deleted or
 * edited the caller has to notify the adapter.
 */
package com.bravitia.ebikehelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravitia.ebikehelper.R;
import com.bravitia.ebikehelper.http.model.data.RoadsData;

import java.util.List;

/**
 * A row per road: name, id, number of berths, and the delete, edit and berths buttons.
 */
public class MyRoadListAdapter extends RecyclerView.Adapter<MyRoadListAdapter.ViewHolder> {

    private List<RoadsData.ItemsBean> mList;
    private Context mContext;
    private OnItemClickListener mListener;

    public MyRoadListAdapter(List<RoadsData.ItemsBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_road, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RoadsData.ItemsBean bean = mList.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvId.setText("编号：" + bean.getId());
        // Needs a non-null berth list; a road decoded without one throws here.
        holder.tvNum.setText("泊位数：" + bean.getBerthlist().size());
        // Handlers are set again on each bind because holders are reused. Reading
        // getAdapterPosition at click time keeps the index right after deletions, though it is -1
        // while the row is being removed.
        holder.btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemDeleteClick(v, holder.getAdapterPosition());
            }
        });
        holder.btEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemEditClick(v, holder.getAdapterPosition());
            }
        });
        holder.btBerth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemBerthClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The three buttons are typed as TextView, so the layout can use any TextView subclass for
         * them.
         */
        TextView tvName, tvId, tvNum, btDelete, btEdit, btBerth;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvId = itemView.findViewById(R.id.tv_id);
            tvNum = itemView.findViewById(R.id.tv_num);
            btDelete = itemView.findViewById(R.id.bt_delete);
            btEdit = itemView.findViewById(R.id.bt_edit);
            btBerth = itemView.findViewById(R.id.bt_berth);
        }
    }

    /**
     * i is an adapter position and can be -1 (NO_POSITION); check it before indexing the list.
     */
    public interface OnItemClickListener {
        void onItemDeleteClick(View view, int i);

        void onItemEditClick(View view, int i);

        void onItemBerthClick(View view, int i);
    }
}
