/*
 * Shows downloaded image files as rows and turns taps into callbacks tagged as either a plain item
 * click or a selection change. Each row's views carry their DownloadImageBean as a tag, so
 * listeners read the bean from the tapped view rather than from a position. setEditMode shows the
 * checkboxes and makes image taps toggle the bean's check flag, while select-all and cancel-all
 * rewrite every flag. The check state lives in the beans, and each bind redraws the checkbox from
 * it.
 */
package com.nordevik.client.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.UriUtils;
import com.nordevik.client.R;
import com.nordevik.client.callback.CommonCallBack;
import com.nordevik.client.bean.DownloadImageBean;

import java.io.File;
import java.util.ArrayList;

public class DownLoadManagerAdapter extends RecyclerView.Adapter<DownLoadManagerAdapter.DownLoadManagerViewHolder> implements View.OnClickListener {
    /**
     * These are type codes passed as the third callback argument. Code 1 marks an image tap
     * outside edit mode, and code 2 marks any change to a bean's check flag.
     */
    public static final int TYPE_ITEM_CLICK = 1;
    public static final int TYPE_ITEM_SELECT = 2;
    private static final String TAG = "DownLoadManagerAdapter";
    /**
     * This stays null until setICommonCallBack is called. While it is null, image taps do nothing
     * at all, even in edit mode.
     */
    private CommonCallBack callback;
    private boolean editMode;
    /**
     * The list is never replaced, only refilled by setData. getImgBeans hands out this same list,
     * so callers see the checks that taps make.
     */
    private ArrayList<DownloadImageBean> imgBeans = new ArrayList<>();

    @Override
    public DownLoadManagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_download_manager_photo_list, null);
        return new DownLoadManagerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DownLoadManagerViewHolder holder, int position) {
        final boolean check = imgBeans.get(position).getCheck();
        File file = imgBeans.get(position).getFile();
        // Visibility follows the adapter-wide flag, which is why setEditMode rebinds every row to
        // show or hide the boxes.
        holder.seletCB.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.seletCB.setChecked(check);
        // The box is tapped as often as the image: it reports through onClick with its bean.
        holder.seletCB.setTag(imgBeans.get(position));
        holder.seletCB.setOnClickListener(this);
        holder.imgIV.setTag(imgBeans.get(position));
        holder.imgIV.setImageURI(UriUtils.file2Uri(file));
        // A new listener is made on each bind and captures this holder. That lets an edit-mode tap
        // update the same row's checkbox at once.
        holder.imgIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadImageBean tag = (DownloadImageBean) v.getTag();
                if (callback != null) {
                    if (editMode) {
                        // toggle the bean's current state (the box may have changed it since binding)
                        boolean newCheck = !tag.getCheck();
                        tag.setCheck(newCheck);
                        holder.seletCB.setChecked(newCheck);
                        callback.callBack(v.getContext(),tag,TYPE_ITEM_SELECT);
                        notifyDataSetChanged();
                    } else {
                        callback.callBack(v.getContext(),tag,TYPE_ITEM_CLICK);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return imgBeans == null ? 0 : imgBeans.size();
    }

    @Override
    public void onClick(View v) {
        // Only the checkbox registers this listener. By the time onClick runs, the CheckBox has
        // already toggled itself, so isChecked gives the new state. That state is copied into the
        // bean even when no callback is set.
        DownloadImageBean tag = (DownloadImageBean) v.getTag();
        switch (v.getId()) {
            case R.id.iv_download_manager_img:
                if (callback != null) {
                    callback.callBack(v.getContext(),tag,TYPE_ITEM_CLICK);
                }
                break;
            case R.id.cb_download_manager_select:
                tag.setCheck(((CheckBox) v).isChecked());
                if (callback != null) {
                    callback.callBack(v.getContext(),tag,TYPE_ITEM_SELECT);
                }
                break;
        }
    }

    public void setData(ArrayList<DownloadImageBean> datas) {
        // A null or empty list is ignored, and the previous images stay shown. Otherwise the beans
        // are copied by reference, so later flag changes reach the caller's objects.
        if (!ObjectUtils.isEmpty(datas)) {
            imgBeans.clear();
            imgBeans.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Does nothing on an empty list. No callback fires for the changed flags, so callers read the
     * new state from getImgBeans.
     */
    public void setSelectAll() {
        if (!ObjectUtils.isEmpty(imgBeans)) {
            for (DownloadImageBean imgBean : imgBeans) {
                imgBean.setCheck(true);
            }
            notifyDataSetChanged();
        }
    }

    public void cancelSelectAll() {
        if (!ObjectUtils.isEmpty(imgBeans)) {
            for (DownloadImageBean imgBean : imgBeans) {
                imgBean.setCheck(false);
            }
            notifyDataSetChanged();
        }
    }

    public void setICommonCallBack(CommonCallBack callBack) {
        this.callback = callBack;
    }

    public ArrayList<DownloadImageBean> getImgBeans() {
        return imgBeans == null ? new ArrayList<DownloadImageBean>() : imgBeans;
    }

    public class DownLoadManagerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_download_manager_img)
        ImageView imgIV;
        @BindView(R.id.cb_download_manager_select)
        CheckBox seletCB;

        public DownLoadManagerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
