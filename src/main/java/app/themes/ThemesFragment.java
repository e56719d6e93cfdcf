package app.themes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bramerel.sami.theme.R;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeSet;

import settings.KeyboardSettings;

/**
 * The bundled themes: the pictures of the numbered asset folders ("0beauty_girl", "1glass"), whose
 * leading digit is the folder's folderPosition. A picked theme becomes the keyboard's theme.
 */
public class ThemesFragment extends Fragment {
    ArrayList<String> folders = new ArrayList<>();
    ArrayList<String> files = new ArrayList<>();
    ArrayList<Integer> themeNos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_themes, container, false);
        folders.clear();
        files.clear();
        themeNos.clear();
        try {
            TreeSet<String> themeFolders = new TreeSet<>();
            for (String entry : requireContext().getAssets().list("")) {
                // Some hosts list the files of the folders under the root too.
                String folder = entry.split("/")[0];
                if (folder.length() > 1 && Character.isDigit(folder.charAt(0))) {
                    themeFolders.add(folder);
                }
            }
            for (String folder : themeFolders) {
                String[] names = requireContext().getAssets().list(folder);
                for (int i = 0; i < names.length; i++) {
                    folders.add(folder);
                    files.add(names[i]);
                    themeNos.add(i);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        GridView grid = view.findViewById(R.id.themes_grid);
        grid.setAdapter(new ThemeAdapter());
        grid.setOnItemClickListener((parent, item, position, id) -> selectTheme(position));
        return view;
    }

    /**
     * Makes the theme at this grid position the keyboard's: the preferences the keyboard and
     * MyThemeSelectReceiver read, the keyboard pictures of both orientations and the theme's key
     * colours.
     */
    public void selectTheme(int position) {
        Context context = requireContext();
        String folder = folders.get(position);
        int folderPosition = folder.charAt(0) - '0';
        // Seven themes a folder, as MyThemeSelectReceiver counts them.
        int tmpPos = folderPosition * 7 + themeNos.get(position);
        context.getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE).edit()
                .putString("folderName", folder)
                .putInt("folderPosition", folderPosition)
                .putInt("theme_no", themeNos.get(position))
                .putInt("tmpPos", tmpPos)
                .putString("selectedTheme", folder + "/" + files.get(position))
                .putBoolean("onlineThemeSelected", false)
                // The GIF, the background image and the colours are drawn before the picture.
                .putBoolean("isGifOn", false).putBoolean("isBgOn", false)
                .putBoolean("ispotraitbgcolorchange", false).putBoolean("islandscapebgcolorchange", false)
                .commit();
        KeyboardSettings.onlineThemeSelected = KeyboardSettings.isGifOn = KeyboardSettings.isBgOn = false;
        KeyboardSettings.isPortraitBgColorChanged = KeyboardSettings.isLandscapeBgColorChanged = false;
        KeyboardSettings.applyTheme(context, tmpPos);
        KeyboardSettings.applyKeyStyle(context, tmpPos);
        KeyboardSettings.saveLocalThirdSet(context, tmpPos);
    }

    class ThemeAdapter extends BaseAdapter {
        public int getCount() {
            return files.size();
        }

        public Object getItem(int position) {
            return files.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.background_list_item, parent, false);
            }
            Glide.with(parent.getContext()).load("file:///android_asset/" + folders.get(position) + "/" + files.get(position))
                    .placeholder(R.drawable.place_holder).into((ImageView) view.findViewById(R.id.iv));
            return view;
        }
    }
}
