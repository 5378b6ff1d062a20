/*
 * Rebuilds a list of shop results from parallel string lists passed as intent extras and shows
 * them through SearchAdapter. When a row is tapped, the activity returns that row's index to its
 * caller and closes. The back button closes it without calling setResult. setData must run before
 * setView, because the adapter is built over resultList.
 */
package com.quatetra.ruyimap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.quatetra.ruyimap.adapters.SearchAdapter;
import com.quatetra.ruyimap.items.ShopData;

import java.util.ArrayList;

public class ResultListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView resultListLv;
	private SearchAdapter searchAdapter;
	private ArrayList<ShopData> resultList;
	private Button backBtn;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_list);
		// Order matters: setView hands resultList to the adapter, so the list must be filled
		// first.
		setData(getIntent().getExtras());
		setView();
	}

	private void setData(Bundle bundle) {
		ArrayList<String> noList = bundle.getStringArrayList("noList");
		ArrayList<String> titleList = bundle.getStringArrayList("titleList");
		ArrayList<String> subTitleList = bundle.getStringArrayList("subTitleList");
		ArrayList<String> lonList =  bundle.getStringArrayList("lonList");
		ArrayList<String> latList =  bundle.getStringArrayList("latList");
		ArrayList<String> cateList =  bundle.getStringArrayList("cateList");
		ArrayList<String> subCateList =  bundle.getStringArrayList("subCateList");
		ArrayList<String> adList =  bundle.getStringArrayList("adList");
		ArrayList<String> distList =  bundle.getStringArrayList("distList");
		
		// noList sets the row count, and every other list is read at the same index. Each list
		// must therefore hold at least as many entries as noList. Index i across all nine lists
		// forms one ShopData, so a noList of 3 entries yields three rows.
		resultList = new ArrayList<ShopData>();
		for(int i=0; i<noList.size(); i++)
			resultList.add(new ShopData(noList.get(i), titleList.get(i), subTitleList.get(i), lonList.get(i), latList.get(i), cateList.get(i), subCateList.get(i), adList.get(i), distList.get(i)));		
	}

	private void setView() {
		backBtn = (Button)findViewById(R.id.result_list_back_btn);
		backBtn.setOnClickListener(this);
		
		resultListLv = (ListView)findViewById(R.id.result_list_lv);
		resultListLv.setOnItemClickListener(this);
		// The adapter receives resultList itself, so row positions follow the order of the lists
		// in the extras.
		searchAdapter = new SearchAdapter(this, R.layout.item_search, resultList);
		resultListLv.setAdapter(searchAdapter);		
	}

	/**
	 * Returns the tapped row index as "position" and closes the list. It matches the order of the
	 * lists in the extras.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; clicks from any other view id fall through with no
		// effect.
		switch(v.getId()) {
		case R.id.result_list_back_btn:
			finish();
			break;
		}		
	}
}
