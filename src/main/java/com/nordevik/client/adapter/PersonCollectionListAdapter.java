/*
 * Runs a RecyclerView list of saved collections, each row showing a title and a delete button.
 * onBindViewHolder tags both views with the row's PersonCollection and makes the adapter their
 * click listener, so onClick finds the item by tag and the action by view id. Delete removes the
 * icon file, the database row and the list entry. A title click goes to the CommonCallBack with
 * type -1. setPersonCollections replaces the contents.
 */
package com.nordevik.client.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.FileUtils;
import com.nordevik.client.R;
import com.nordevik.client.callback.CommonCallBack;
import com.nordevik.client.database.PersonCollection;
import com.nordevik.client.database.dao.PersonCollectionRepository;

import java.util.ArrayList;

public class PersonCollectionListAdapter extends RecyclerView.Adapter<PersonCollectionListAdapter.PersonCollectionViewHolder> implements View.OnClickListener{
    private static final String TAG = "PersonCollectionListAdapter";

    private CommonCallBack callBack;

    private ArrayList<PersonCollection> items = new ArrayList<>(1);

    @Override
    public PersonCollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the item layout's own layout_ attributes are not applied.
        View view = View.inflate(parent.getContext(), R.layout.item_collection_list, null);
        return new PersonCollectionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(PersonCollectionViewHolder holder, int position) {
        // Tags hold the item object rather than a position, so a click still finds its item after
        // earlier rows are removed and positions shift.
        holder.deleteBtn.setTag(items.get(position));
        holder.deleteBtn.setOnClickListener(this);
        holder.titleTV.setText(items.get(position).getTitle());
        holder.titleTV.setTag(items.get(position));
        holder.titleTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_collection_delete :
                PersonCollection personCollection = (PersonCollection) v.getTag();
                // The index is taken before removal because notifyItemRemoved needs the old
                // position. For example, with items [A, B, C], deleting B gives index 1; B is
                // removed and row 1 is animated out. indexOf uses equals, so among equal items the
                // first one is found.
                int index = items.indexOf(personCollection);
                long id = personCollection.getId();
                // The icon file is deleted first, then the database row by id, then the list
                // entry.
                FileUtils.delete(personCollection.getIconPath());
                PersonCollectionRepository.deleteById(id);

                items.remove(personCollection);
                notifyItemRemoved(index);
                break;
            case R.id.tv_collection_title :
                if (callBack != null) {
                    callBack.callBack(v.getContext(), v.getTag(), -1);
                }
                break;
        }
    }

    /**
     * A null list is ignored and the current rows stay; an empty list clears them.
     */
    public void setPersonCollections(ArrayList<PersonCollection> list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setICommonCallBack(CommonCallBack callBack) {
        this.callBack = callBack;
    }

    public class PersonCollectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_collection_title)
        TextView titleTV;
        @BindView(R.id.btn_collection_delete)
        Button deleteBtn;

        public PersonCollectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
