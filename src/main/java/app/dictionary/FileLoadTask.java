/*
 * Loads a word-list file into the shared KeyboardSettings.dictionaryWords collection through the
 * AsyncTask lifecycle. onPreExecute clears it on the main thread, doInBackground reads one file
 * line by line, and onPostExecute drops duplicates and then sets KeyboardSettings.wordsLoaded.
 */
package app.dictionary;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.AbstractCollection;
import java.util.HashSet;

import settings.KeyboardSettings;

public class FileLoadTask extends AsyncTask<File, String, String> {
    private String status = "load";
    Context context;

    public FileLoadTask(Context context) {
        this.context = context;
    }

    /**
     * Clears the shared list again before reading, then adds every line as read, empty lines
     * included, decoded with the platform default charset. An IOException ends reading early and
     * leaves whatever lines were already added.
     */
    public void readLines(File dictFile)  {

        try {

            FileInputStream dictFileStream = new FileInputStream(dictFile);
            BufferedReader reader = new BufferedReader(new InputStreamReader(dictFileStream));
            String line;
            KeyboardSettings.dictionaryWords.clear();

            while((line = reader.readLine()) != null)
            {
                KeyboardSettings.dictionaryWords.add(line);
            }
            reader.close();
            dictFileStream.close();

        } catch (IOException e) {
            return;
        }


    }

    /**
     * Reads only the first file argument, so calling with no files throws. The returned status is
     * always "load".
     */
    @Override
    public String doInBackground(File... dictFiles) {
        readLines(dictFiles[0]);

        return status;
    }

    @Override
    public void onProgressUpdate(String... status) { }

    // Removes duplicate entries once loading is done, then marks the dictionary as loaded.
    @Override
    public void onPostExecute(String result) {
        try {
            // Example: lines "a", "b", "a" become two entries, in the HashSet's order rather than
            // the file's.
            AbstractCollection set = new HashSet();
            set.addAll(KeyboardSettings.dictionaryWords);
            KeyboardSettings.dictionaryWords.clear();
            KeyboardSettings.dictionaryWords.addAll(set);
        }
        catch (Exception e) {
        }
        KeyboardSettings.wordsLoaded = true;
    }


    @Override
    public void onPreExecute() {
        KeyboardSettings.dictionaryWords.clear();
    }

}
