/*
 * Category picker. The category JSON is seeded into AppCache from a string resource when absent,
 * then a CategoryLoader thread is started, and showCategories binds the categories list to a
 * CategoryAdapter. Selecting a category forwards this activity's intent, with the category added,
 * to BrandListActivity.
 */
package com.lormevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.android.R;
import com.lormevio.android.adapter.CategoryAdapter;
import com.lormevio.android.cache.AppCache;
import com.lormevio.android.sqlite.model.Category;

import java.util.List;

public class DeviceCategoryListActivity extends BaseActivity {

    List<Category> categories;
    Handler handler = new CategoryHandler(this);

    private void loadCategories() {
        Runnable loader = new CategoryLoader(this);
        (new Thread(loader)).start();
    }

    final void showCategories() {
        ListView categoryList = (ListView) findViewById(R.id.category_list);
        categoryList.setAdapter(new CategoryAdapter(this, categories));
    }

    /**
     * Fills the cache only when it is empty, so JSON AppCache already holds is kept; onCreate
     * calls it before the loader starts.
     */
    private void ensureCategoriesJson() {
        if (AppCache.getInstance().getCategoriesJson() == null) {
            AppCache.getInstance().setCategoriesJson(getText(R.string.categories_json).toString());
        }
    }

    @Override
    protected Class<?> getBackTarget() {
        return MainActivity.class;
    }

    @Override
    protected void updateTitle() {
        TextView title = (TextView) findViewById(R.id.top_bar_main_title);
        title.setText(getText(R.string.select_category_tip));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ensureCategoriesJson();
        setContentView(R.layout.activity_device_category_list);
        loadCategories();
        setupTopBar();
    }
    
    public void selectCategory(View button) {
        Intent intent = getIntent();

        // The tapped view's tag must hold a Category.
        Category category = (Category) button.getTag();
        Log.i("CATEGORY", "" + category.getId());
        
        // getExtras returns a copy, so the category reaches the next activity only through
        // putExtras; the intent's other extras go along with it.
        Bundle extras = getIntent().getExtras();
        extras.putSerializable("category", category);
        intent.putExtras(extras);
        intent.setClass(this, BrandListActivity.class);
        startActivity(intent);
        finish();
        
    }

}
