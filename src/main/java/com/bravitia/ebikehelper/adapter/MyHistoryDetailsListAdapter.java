/*
 * Binds each berth of one history record to a row built from item_history_details. Each row fills
 * three labelled texts and two thumbnails decoded from Base64 strings. Taps go to one
 * OnItemClickListener that is set after construction: the row, the correct button and either
 * thumbnail each reach their own callback, and each passes the holder's current adapter position.
 * The caller's list is held by reference, so the caller has to notify the adapter after it changes
 * that list.
 */
package com.bravitia.ebikehelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravitia.ebikehelper.R;
import com.bravitia.ebikehelper.http.model.data.HistoryData;
import com.bravitia.ebikehelper.utils.ImageUtils;

import java.util.List;

/**
 * A row per berth of a record: berth number, plate, colour, the two thumbnails and a correct
 * button.
 */
public class MyHistoryDetailsListAdapter extends RecyclerView.Adapter<MyHistoryDetailsListAdapter.ViewHolder> {

    /**
     * The list is held by reference, not copied, and getItemCount reads its size on every call.
     */
    private List<HistoryData.ItemsBean.BerthlistBean> mList;
    private Context mContext;
    /**
     * Null until setOnItemClickListener is called; every click handler checks for null, so taps
     * before then do nothing.
     */
    private OnItemClickListener mListener;

    public MyHistoryDetailsListAdapter(List<HistoryData.ItemsBean.BerthlistBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself, while parent still
        // supplies the layout params.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_history_details, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryData.ItemsBean.BerthlistBean bean = mList.get(position);
        holder.tvBerthno.setText("泊位号：" + bean.getBerthno());
        holder.tvPlate.setText("车牌：" + bean.getLicence());
        holder.tvColor.setText("颜色：" + bean.getColor_name());
        setThumbnail(holder.ivPic1, bean.getSmallimg1());
        setThumbnail(holder.ivPic2, bean.getSmallimg2());
        // Listeners are set again on each bind because holders are reused. The position is read
        // when the click happens, through getAdapterPosition, so it stays right after items move;
        // it is -1 (NO_POSITION) while the row is being removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.btCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemCorrectClick(v, holder.getAdapterPosition());
            }
        });
        // One listener serves both thumbnails, and the receiver tells them apart by the View
        // argument.
        View.OnClickListener picClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemPicClick(v, holder.getAdapterPosition());
            }
        };
        holder.ivPic1.setOnClickListener(picClick);
        holder.ivPic2.setOnClickListener(picClick);
    }

    /**
     * A null string clears the image, so a reused holder does not keep the previous berth's
     * picture. A string that decodes to no image also gives a null bitmap and clears it.
     */
    private void setThumbnail(ImageView imageView, String base64) {
        imageView.setImageBitmap(base64 == null ? null : ImageUtils.base64ToBitmap(base64));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvBerthno, tvPlate, tvColor, btCorrect;
        ImageView ivPic1, ivPic2;

        ViewHolder(View itemView) {
            super(itemView);
            tvBerthno = itemView.findViewById(R.id.tv_berthno);
            tvPlate = itemView.findViewById(R.id.tv_plate);
            tvColor = itemView.findViewById(R.id.tv_color);
            btCorrect = itemView.findViewById(R.id.bt_correct);
            ivPic1 = itemView.findViewById(R.id.iv_pic1);
            ivPic2 = itemView.findViewById(R.id.iv_pic2);
        }
    }

    /**
     * The position argument can be -1 when the row was removed before the click was handled, so
     * check it before using it as an index.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onItemCorrectClick(View v, int position);

        void onItemPicClick(View v, int position);
    }
}
