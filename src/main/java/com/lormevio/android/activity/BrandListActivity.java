/*
 * Brand picker for one device category. onCreate reads the category from the "category" extra,
 * starts a BrandLoader thread and connects the search box to BrandFilterWatcher. setupViews builds
 * the alphabet side bar and binds both the main list and the filter list to the same brands list,
 * each with its own click listener. letterPositions lets LetterTouchListener jump to the first
 * brand of a touched letter.
 */
package com.lormevio.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.android.R;
import com.lormevio.android.adapter.BrandAdapter;
import com.lormevio.android.sqlite.model.Brand;
import com.lormevio.android.sqlite.model.Category;
import com.lormevio.android.view.LetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BrandListActivity extends BaseActivity {

    int categoryId;
    List<Brand> brands;
    ListView brandListView;
    BrandAdapter brandAdapter;
    Handler handler = new BrandListHandler(this);
    LetterListView letterList;
    /**
     * Maps an upper-case first letter to the index of the first brand in each run of that letter;
     * buildLetterIndex fills it.
     */
    HashMap<String, Integer> letterPositions; 
    
    ArrayAdapter<Brand> filterAdapter;
    ListView filterListView;
    TextView searchText;
    
    private void loadBrands() {
        // While the list is empty, setupViews returns without touching any view.
        brands  = new ArrayList<Brand>();
        
        startLoadingThread();
    }
    
    /**
     * Binds filterListView without looking it up, so it relies on onCreate having assigned it;
     * with no brands it leaves the letter bar and both lists unbound.
     */
    final void setupViews() {
        if(brands.size() == 0) {
            return;
        }
        letterList = (LetterListView) findViewById(R.id.letter_list);
        letterList.setOnTouchingLetterChangedListener(new LetterTouchListener(this));
        buildLetterIndex();
        
        brandAdapter = new BrandAdapter(this, android.R.layout.simple_expandable_list_item_1, brands);
        brandListView = (ListView) findViewById(R.id.brand_list);
        brandListView.setAdapter(brandAdapter);
        
        filterAdapter = new ArrayAdapter<Brand>(this, android.R.layout.simple_expandable_list_item_1, brands);
        filterListView.setAdapter(filterAdapter);
        
        brandListView.setOnItemClickListener(new BrandClickListener(this));
        filterListView.setOnItemClickListener(new FilterClickListener(this));
    }
    
    private void buildLetterIndex() {
        Set<String> letterSet = new LinkedHashSet<String>();
        letterPositions = new HashMap<String, Integer>();
        
        // Example: the names Acer, apple, Bose, Canon give the letters A, A, B, C, so the bar
        // shows A, B, C and the positions are A→0, B→2, C→3. A letter that comes back after
        // another run overwrites its earlier position.
        for(int i = 0, l = brands.size(); i < l; i++) {
            Brand b = brands.get(i);
            char letter = Character.toUpperCase(b.getName().charAt(0));
            letterSet.add(String.valueOf(letter));
            char lastLetter;
            // The first brand has no predecessor; a space as the previous letter makes index 0
            // record its letter unless the first name itself starts with a space.
            if(i - 1 < 0) {
                lastLetter = ' ';
            } else {
                lastLetter =  Character.toUpperCase(brands.get(i - 1).getName().charAt(0));
            }
            if(lastLetter != letter) {
                letterPositions.put(String.valueOf(Character.toUpperCase(letter)), i);
            }
        }
        
        letterList.setIndexes(new ArrayList<String>(letterSet));
        letterList.invalidate();
    }
    
    private void startLoadingThread() {
        Runnable loader = new BrandLoader(this);
        (new Thread(loader)).start();
    }

    @Override
    protected Class<?> getBackTarget() {
        return CategoryTabsActivity.class;
    }

    @Override
    protected void updateTitle() {
        TextView title = (TextView) findViewById(R.id.top_bar_main_title);
        title.setText(getText(R.string.select_brand_tip));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_list);
        // Requires a serializable Category under "category", the key
        // DeviceCategoryListActivity.selectCategory fills.
        categoryId = ((Category)getIntent().getExtras().getSerializable("category")).getId();
        
        loadBrands();
        
        searchText = (TextView) findViewById(R.id.search_brand_text);
        searchText.addTextChangedListener(new BrandFilterWatcher(this));
        
        filterListView = (ListView) findViewById(R.id.brand_filter_list);
        
        setupTopBar();
    }
}
