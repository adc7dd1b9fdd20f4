/*
 * Ad dialog built from the Parcelable ADBean list stored under the "adData" argument. Each ad adds
 * one image to the content layout, in list order. Tapping an image posts an AdEvent with that ad's
 * link and closes the dialog; the close button only closes it.
 */
package com.nordevik.client.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nordevik.client.R;
import com.nordevik.client.bean.ADBean;
import com.nordevik.client.utils.SearchEvents;
import com.nordevik.client.utils.loader.AdImageLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 广告弹窗：MainActivity 只按tag添加，由对话框显示自己；点击广告加载它的链接
 */
public class ADFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ad, container, false);
        LinearLayout contentLL = view.findViewById(R.id.ll_ad_content);
        // With no arguments, or no list under that key, ads stays null and the dialog shows only
        // its close button.
        ArrayList<ADBean> ads = getArguments() == null ? null : getArguments().<ADBean>getParcelableArrayList("adData");
        if (ads != null) {
            AdImageLoader loader = new AdImageLoader();
            for (final ADBean ad : ads) {
                ImageView imageView = new ImageView(getContext());
                // Lets the image view match the ad picture's aspect ratio instead of keeping a
                // fixed box.
                imageView.setAdjustViewBounds(true);
                // The ad name serves as the accessibility description of the image.
                imageView.setContentDescription(ad.getAdname());
                loader.displayImage(getContext(), ad.getSrc(), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event is posted as sticky, so a subscriber that registers after this
                        // dialog is gone still receives the link.
                        EventBus.getDefault().postSticky(new SearchEvents.AdEvent(ad.getLink()));
                        // Plain dismiss would throw if the host's state was already saved; this
                        // variant closes the dialog anyway.
                        dismissAllowingStateLoss();
                    }
                });
                contentLL.addView(imageView);
            }
        }
        view.findViewById(R.id.btn_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
