/*
 * Adapts a list of brands into rows, each with an optional section header. Each row shows the
 * brand's name for the locale cached in AppCache. A header appears when the row's first letter
 * differs from the previous row's, ignoring case, so the list reads as grouped only if it is
 * sorted by first letter.
 */
package com.lormevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lormevio.android.R;
import com.lormevio.android.cache.AppCache;
import com.lormevio.android.sqlite.model.Brand;

import java.util.List;

public class BrandAdapter extends ArrayAdapter<Brand> {

    private List<Brand> brands;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Refers to the same list as brands and as the ArrayAdapter's own data.
     */
    private final List<Brand> brandList;

    public BrandAdapter(Context context, int textViewResourceId,
            List<Brand> brands) {
        super(context, textViewResourceId, brands);
        this.brands = brands;
        this.context = context;
        this.brandList = brands;
    }

    private char firstLetter (String brandName) {
        // Requires a non-empty name, and the character is returned as stored because case is only
        // compared later.
        return brandName.charAt(0);
    }

    private String sectionLabel (char letter) {
    	// '#', '%' and '*' mark the province, China and popular brand sections;
    	// any other letter is shown upper-cased
    	String label = String.valueOf(letter).toUpperCase();
    	if (letter == '#') {
    		label = context.getText(R.string.brand_province).toString();
    	} else if (letter == '%') {
    		label = context.getText(R.string.brand_china).toString();
    	} else if (letter == '*') {
    		label = context.getText(R.string.popular_brand).toString();
    	}
    	
    	return label;
    }

    protected String brandName (Brand brand) {
        // The row label comes from Brand.toString with the cached locale, while headers still use
        // getName.
        return brand.toString(AppCache.getInstance().getLocale(context));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        inflater = LayoutInflater.from(context);
        BrandViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.brand_row, null);
            viewHolder = new BrandViewHolder(this);
            viewHolder.alphaView = (TextView) convertView.findViewById(R.id.alpha);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BrandViewHolder) convertView.getTag();
        }

        Brand brand = brands.get(position);
        viewHolder.nameView.setText(brandName(brand));

        char letter = firstLetter(brand.getName());
        // Row 0 compares against a space, so it gets a header unless its name starts with one.
        // Example: audi, BMW, Benz gives headers A and B, and none over Benz.
        char priorFirst = position - 1 >= 0 ? firstLetter(brands.get(position - 1).getName()) : ' ';
		if (Character.toUpperCase(priorFirst) != Character.toUpperCase(letter)) {
            viewHolder.alphaView.setVisibility(View.VISIBLE);
            viewHolder.alphaView.setText(sectionLabel(letter));
		} else {
            viewHolder.alphaView.setVisibility(View.GONE);
		}
        return convertView;
    }
}
