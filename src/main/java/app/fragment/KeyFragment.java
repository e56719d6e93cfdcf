/*
 * Builds a five-column grid of selectable key images, one per drawable resource, and marks as
 * selected the item whose resource id equals the int stored under "item" in the private "MYPREF"
 * preferences. The list is rebuilt and the preference re-read each time the view is created, so a
 * value saved there shows as selected the next time this view is made. The finished list and the
 * context go to KeyAdapter, which the RecyclerView uses to show the items.
 */
package app.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.KeyAdapter;
import app.keys.model.KeyItem;

import com.bramerel.sami.theme.R;

import java.util.ArrayList;

public class KeyFragment extends Fragment {
	KeyAdapter adapter;
	ArrayList keyItems;
	RecyclerView recyclerView;
	SharedPreferences prefs;
	/**
	 * Holds a drawable resource id, not a list position, because it is compared with getResId(); 0
	 * is not a valid resource id, so with no stored value no item matches.
	 */
	int selectedItem;
	public  static boolean themeChanged;
	public KeyFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		// No parent is passed, so the layout's root gets no layout params from a container; the
		// fragment manager attaches the returned view itself.
		View view = layoutInflater.inflate(R.layout.key_fragment, null);
		keyItems = new ArrayList();
		keyItems.clear();
		// Insertion order is display order, filled left to right five per row, so btn005 (index 5)
		// starts the second row; numbers missing from the names simply have no entry.
		keyItems.add(new KeyItem(R.drawable.btn000, false));
		keyItems.add(new KeyItem(R.drawable.btn001, false));
		keyItems.add(new KeyItem(R.drawable.btn002, false));
		keyItems.add(new KeyItem(R.drawable.btn003, false));
		keyItems.add(new KeyItem(R.drawable.btn004, false));
		keyItems.add(new KeyItem(R.drawable.btn005, false));
		keyItems.add(new KeyItem(R.drawable.btn006, false));
		keyItems.add(new KeyItem(R.drawable.btn007, false));
		keyItems.add(new KeyItem(R.drawable.btn008, false));
		keyItems.add(new KeyItem(R.drawable.btn009, false));
		keyItems.add(new KeyItem(R.drawable.btn010, false));
		keyItems.add(new KeyItem(R.drawable.btn011, false));
		keyItems.add(new KeyItem(R.drawable.btn012, false));
		keyItems.add(new KeyItem(R.drawable.btn013, false));
		keyItems.add(new KeyItem(R.drawable.btn014, false));
		keyItems.add(new KeyItem(R.drawable.btn015, false));
		keyItems.add(new KeyItem(R.drawable.btn016, false));
		keyItems.add(new KeyItem(R.drawable.btn017, false));
		keyItems.add(new KeyItem(R.drawable.btn018, false));
		keyItems.add(new KeyItem(R.drawable.btn019, false));
		keyItems.add(new KeyItem(R.drawable.btn020, false));
		keyItems.add(new KeyItem(R.drawable.btn021, false));
		keyItems.add(new KeyItem(R.drawable.btn022, false));
		keyItems.add(new KeyItem(R.drawable.btn023, false));
		keyItems.add(new KeyItem(R.drawable.btn024, false));
		keyItems.add(new KeyItem(R.drawable.btn025, false));
		keyItems.add(new KeyItem(R.drawable.btn026, false));
		keyItems.add(new KeyItem(R.drawable.btn027, false));
		keyItems.add(new KeyItem(R.drawable.btn028, false));
		keyItems.add(new KeyItem(R.drawable.btn029, false));
		keyItems.add(new KeyItem(R.drawable.btn030, false));
		keyItems.add(new KeyItem(R.drawable.btn031, false));
		keyItems.add(new KeyItem(R.drawable.btn032, false));
		keyItems.add(new KeyItem(R.drawable.btn033, false));
		keyItems.add(new KeyItem(R.drawable.btn034, false));
		keyItems.add(new KeyItem(R.drawable.btn035, false));
		keyItems.add(new KeyItem(R.drawable.btn036, false));
		keyItems.add(new KeyItem(R.drawable.btn037, false));
		keyItems.add(new KeyItem(R.drawable.btn038, false));
		keyItems.add(new KeyItem(R.drawable.btn039, false));
		keyItems.add(new KeyItem(R.drawable.btn040, false));
		keyItems.add(new KeyItem(R.drawable.btn041, false));
		keyItems.add(new KeyItem(R.drawable.btn042, false));
		keyItems.add(new KeyItem(R.drawable.btn043, false));
		keyItems.add(new KeyItem(R.drawable.btn044, false));
		keyItems.add(new KeyItem(R.drawable.btn045, false));
		keyItems.add(new KeyItem(R.drawable.btn046, false));
		keyItems.add(new KeyItem(R.drawable.btn047, false));
		keyItems.add(new KeyItem(R.drawable.btn048, false));
		keyItems.add(new KeyItem(R.drawable.btn049, false));
		keyItems.add(new KeyItem(R.drawable.btn050, false));
		keyItems.add(new KeyItem(R.drawable.btn051, false));
		keyItems.add(new KeyItem(R.drawable.btn052, false));
		keyItems.add(new KeyItem(R.drawable.btn053, false));
		keyItems.add(new KeyItem(R.drawable.btn054, false));
		keyItems.add(new KeyItem(R.drawable.btn055, false));
		keyItems.add(new KeyItem(R.drawable.btn056, false));
		keyItems.add(new KeyItem(R.drawable.btn057, false));
		keyItems.add(new KeyItem(R.drawable.btn058, false));
		keyItems.add(new KeyItem(R.drawable.btn059, false));
		keyItems.add(new KeyItem(R.drawable.btn060, false));
		keyItems.add(new KeyItem(R.drawable.btn061, false));
		keyItems.add(new KeyItem(R.drawable.btn062, false));
		keyItems.add(new KeyItem(R.drawable.btn063, false));
		keyItems.add(new KeyItem(R.drawable.btn064, false));
		keyItems.add(new KeyItem(R.drawable.btn066, false));
		keyItems.add(new KeyItem(R.drawable.btn067, false));
		keyItems.add(new KeyItem(R.drawable.btn069, false));
		keyItems.add(new KeyItem(R.drawable.btn070, false));
		keyItems.add(new KeyItem(R.drawable.btn073, false));
		keyItems.add(new KeyItem(R.drawable.btn074, false));
		keyItems.add(new KeyItem(R.drawable.btn075, false));
		keyItems.add(new KeyItem(R.drawable.btn076, false));
		keyItems.add(new KeyItem(R.drawable.btn077, false));
		// The list ends with 74 btn images, then 9 default keys and 20 custom keys, 103 items in
		// all.
		keyItems.add(new KeyItem(R.drawable.default_key_01, false));
		keyItems.add(new KeyItem(R.drawable.default_key_02, false));
		keyItems.add(new KeyItem(R.drawable.default_key_03, false));
		keyItems.add(new KeyItem(R.drawable.default_key_04, false));
		keyItems.add(new KeyItem(R.drawable.default_key_05, false));
		keyItems.add(new KeyItem(R.drawable.default_key_06, false));
		keyItems.add(new KeyItem(R.drawable.default_key_07, false));
		keyItems.add(new KeyItem(R.drawable.default_key_08, false));
		keyItems.add(new KeyItem(R.drawable.default_key_09, false));
		keyItems.add(new KeyItem(R.drawable.custom_key_01, false));
		keyItems.add(new KeyItem(R.drawable.custom_key_02, false));
		keyItems.add(new KeyItem(R.drawable.custom_key_03, false));
		keyItems.add(new KeyItem(R.drawable.custom_key_04, false));
		keyItems.add(new KeyItem(R.drawable.custom_key_05, false));
		keyItems.add(new KeyItem(R.drawable.custom_key_06, false));
		keyItems.add(new KeyItem(R.drawable.custom_key_07, false));
		keyItems.add(new KeyItem(R.drawable.custom_key_08, false));
		keyItems.add(new KeyItem(R.drawable.custom_key_09, false));
		keyItems.add(new KeyItem(R.drawable.custom_key_010, false));
		keyItems.add(new KeyItem(R.drawable.custom_key_011, false));
		keyItems.add(new KeyItem(R.drawable.custom_key_012, false));
		keyItems.add(new KeyItem(R.drawable.custom_key_013, false));
		keyItems.add(new KeyItem(R.drawable.custom_key_014, false));
		keyItems.add(new KeyItem(R.drawable.custom_key_015, false));
		keyItems.add(new KeyItem(R.drawable.custom_key_016, false));
		keyItems.add(new KeyItem(R.drawable.custom_key_017, false));
		keyItems.add(new KeyItem(R.drawable.custom_key_018, false));
		keyItems.add(new KeyItem(R.drawable.custom_key_019, false));
		keyItems.add(new KeyItem(R.drawable.custom_key_020, false));
		// getContext() is used while the view is being created, when the fragment is attached;
		// MODE_PRIVATE limits the file to this app.
		prefs = getContext().getSharedPreferences("MYPREF", Context.MODE_PRIVATE);
		// A missing key yields 0, which leaves every item unselected after the loop below.
		selectedItem = prefs.getInt("item", 0);
		// Every flag is set explicitly, true or false. Each drawable has its own id, so at most
		// one item is selected; for example, a stored value equal to R.drawable.btn003 selects
		// index 3 only.
		for (int i = 0; i < keyItems.size(); i++) {
			((KeyItem) keyItems.get(i)).setSelected(((KeyItem) keyItems.get(i)).getResId() == selectedItem);
		}
		// Looked up in the freshly inflated view, since it is not yet attached to the activity.
		recyclerView = view.findViewById(R.id.recycler_key_bg);
		adapter = new KeyAdapter(keyItems, getContext());
		// With 5 spans the 103 items form 20 full rows plus a last row of 3.
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
		// Animates item inserts, removals and changes when the adapter reports them.
		recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
		return view;
	}
}
