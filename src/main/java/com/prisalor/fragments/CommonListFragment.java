package com.prisalor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prisalor.model.CommonListEntity;

import java.util.List;

/** A screen built around one list whose items load for the tab that TAB_SPECIAL_ID names. */
public abstract class CommonListFragment<T> extends CommonFragment {

    protected List<T> items;
    protected String tabId;
    protected ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Read before initViews and loadData, which subclasses may base on the tab id.
        tabId = getIntent().getStringExtra("TAB_SPECIAL_ID");
        initViews(root);
        loadData();
        return root;
    }

    @Override
    protected void initViews(ViewGroup root) {
        listView = (ListView) root.findViewById(android.R.id.list);
    }

    /**
     * Needs listView, so call it only after initViews.
     */
    protected void initListViewListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(parent, view, position, id);
            }
        });
    }

    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * The item as the shown list holds it: an entry whose section differs from the one in front of
     * it is marked as opening a new section.
     */
    protected T getWrappedItem(T item, List<T> listSoFar) {
        if (item instanceof CommonListEntity) {
            CommonListEntity entity = (CommonListEntity) item;
            // Compared with the last entry kept so far, so listSoFar must hold the entries in
            // shown order. The first entry always opens a section. E.g. albums A, A, B mark
            // entries 1 and 3.
            entity.setSectionStart(listSoFar.isEmpty()
                    || !entity.getSection().equals(((CommonListEntity) listSoFar.get(listSoFar.size() - 1)).getSection()));
        }
        return item;
    }
}
