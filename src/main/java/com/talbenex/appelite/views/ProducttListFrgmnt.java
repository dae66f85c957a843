/*
 * Lists the store's products with a search box and opens the detail screen when a product is
 * tapped. The layout is inflated in onCreateView, and initialize runs once the host activity
 * exists. It wires the listeners and calls work. renderProducts receives the product array, fills
 * the adapter, and only then attaches the search watcher, so typing has no effect before the data
 * arrives.
 */
package com.talbenex.appelite.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.talbenex.appelite.R;
import com.talbenex.appelite.controller.CommonFaced;
import com.talbenex.appelite.controller.MyFragment;
import com.talbenex.appelite.controller.StaticData;
import com.talbenex.appelite.controller.Utils;
import com.talbenex.appelite.controller.adapters.ProductsAdapter;
import com.talbenex.appelite.model.Products;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ProducttListFrgmnt extends MyFragment {
	ListView proList;
	List<Products> products;
	ProductsAdapter adapter;
	EditText etSearch;
	long id;
	TextView txtTitle, txtNotiNum;
	TextWatcher watcher;

	   @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	                // The inflated layout is kept in the inherited view field, which initialize
	                // later uses for every lookup.
	                view = inflater.inflate(R.layout.frag_products_list, container, false);
	        return view;
	    }
	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        // initialize needs the view from onCreateView and the host activity, so it runs here
	        // rather than earlier.
	        initialize();
	    }

	
	private void initialize() {
		super.setTitle(R.string.product);
		StaticData.viewPage(getActivity(), String.valueOf(StaticData.PRODUCT_LIST_ID));
		proList = (ListView) view.findViewById(R.id.products_list);
		etSearch = (EditText) view.findViewById(R.id.productlist_et_search);

		bar = (ProgressBar) view.findViewById(R.id.view_act_pbar);
		proList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The keyboard closes whenever the list's scroll state changes, so it stops
				// covering rows during scrolling.
				if (view.getId() == proList.getId()) {
					Utils.hideSoftKey(getActivity(), etSearch);

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		proList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						ProductsDetailsAct.class);
				// The product is taken from the adapter at the clicked position, so it matches the
				// row the user sees, filtered or not.
				Products product = (Products) adapter.getItem(position);
				intent.putExtra("id", product.getProId());
				intent.putExtra("title", product.getTitle());
				// The id and title extras are the ones the detail activity reads. The image is
				// passed as well, under the IMAGEZOOM key.
				intent.putExtra(StaticData.IMAGEZOOM ,product.getImage());
				startActivity(intent);

			}
		});
		work();
	}
	public void work() {

		String proUrl = "https://www.shop.example/api/services?action=prolite&"
				+ "key=mk&stid=" + StaticData.STORE_NUMBER;

		// renderProducts is found by name through reflection, so it must keep this public
		// signature. A failed request delivers null, and the list then stays empty.
		aq.progress(bar).ajax(proUrl, JSONArray.class, this, "renderProducts");

	}

	public void renderProducts(String url, JSONArray json, AjaxStatus status) {
		if (json != null) {
			CommonFaced commonFaced = new CommonFaced();
			products = commonFaced.getProducts(json.toString());
			adapter = new ProductsAdapter(getActivity());
			// The cast assumes getProducts returns an ArrayList; any other List type would throw a
			// ClassCastException.
			adapter.setProducts((ArrayList<Products>) products);
			proList.setAdapter(adapter);

			etSearch.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// The full list is restored before each filter, so every keystroke filters
					// from all products. For example, deleting a letter widens the results again
					// instead of filtering the previous result further.
					adapter.setProducts((ArrayList<Products>) products);
					adapter.getFilter().filter(s);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

		}
	}

}
