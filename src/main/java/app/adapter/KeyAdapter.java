/*
 * Binds a RecyclerView of key-style images, each on a highlighted or transparent background. A tap
 * marks every item with the tapped drawable id as selected and clears the rest. It then writes
 * that id to shared preferences and rebinds the whole list.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.keys.model.KeyItem;

import com.bramerel.sami.theme.R;

import java.util.ArrayList;

/**
 * The key styles of KeyFragment. A tap saves the style's drawable id where KeyFragment reads it
 * ("MYPREF", "item") and marks it selected.
 */
public class KeyAdapter extends RecyclerView.Adapter<KeyAdapter.KeyHolder> {
    /**
     * Raw list of KeyItem objects; onBindViewHolder and the click loop cast every element.
     */
    ArrayList keyItems;
    Context context;

    public KeyAdapter(ArrayList keyItems, Context context) {
        this.keyItems = keyItems;
        this.context = context;
    }

    static class KeyHolder extends RecyclerView.ViewHolder {
        ImageView image;

        KeyHolder(View view) {
            super(view);
            image = view.findViewById(R.id.key_image);
        }
    }

    @Override
    public KeyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KeyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.key_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final KeyHolder holder, int position) {
        final KeyItem item = (KeyItem) keyItems.get(position);
        holder.image.setImageResource(item.getResId());
        holder.itemView.setBackgroundColor(item.isSelected() ? context.getResources().getColor(R.color.key_selected) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            // Selection compares drawable ids, so two items that share an id are both marked
            // selected.
            for (Object other : keyItems) {
                ((KeyItem) other).setSelected(((KeyItem) other).getResId() == item.getResId());
            }
            // commit writes synchronously before the list redraws, so anything reading "item"
            // right after the tap sees the new id.
            context.getSharedPreferences("MYPREF", Context.MODE_PRIVATE).edit().putInt("item", item.getResId()).commit();
            // The whole list is rebound because the row selected before, wherever it sits, must
            // lose its highlight.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return keyItems.size();
    }
}
