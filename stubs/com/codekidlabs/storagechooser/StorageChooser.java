// Stand-in for StorageChooser: a small folder chooser. show() opens an AlertDialog at the external
// storage root listing its sub-folders (sorted by name); tapping one reopens the dialog inside it,
// "Select" hands the current folder's absolute path to the listener, "Cancel" closes it.
package com.codekidlabs.storagechooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StorageChooser {

    public interface OnSelectListener {
        void onSelect(String path);
    }

    private final Builder config;
    private OnSelectListener onSelectListener;

    private StorageChooser(Builder config) {
        this.config = config;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void show() {
        showFolder(Environment.getExternalStorageDirectory());
    }

    private void showFolder(final File folder) {
        final List<File> subFolders = new ArrayList<>();
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    subFolders.add(child);
                }
            }
        }
        Collections.sort(subFolders, (x, y) -> x.getName().compareTo(y.getName()));
        String[] names = new String[subFolders.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = subFolders.get(i).getName();
        }
        new AlertDialog.Builder(config.activity)
                .setTitle(folder.getAbsolutePath())
                .setItems(names, (dialog, which) -> showFolder(subFolders.get(which)))
                .setPositiveButton("Select", (dialog, which) -> {
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(folder.getAbsolutePath());
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public static class Builder {
        private Activity activity;
        private FragmentManager fragmentManager;
        /**
         * The stub only stores this option and the ones below. show() reads nothing but the
         * activity, so they never change the dialog, whereas the library's chooser uses the memory
         * bar setting to show storage usage.
         */
        private boolean memoryBar;
        private String type;
        private boolean customPath;
        private boolean addFolder;

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder withFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder withMemoryBar(boolean value) {
            this.memoryBar = value;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder allowCustomPath(boolean value) {
            this.customPath = value;
            return this;
        }

        public Builder allowAddFolder(boolean value) {
            this.addFolder = value;
            return this;
        }

        public StorageChooser build() {
            return new StorageChooser(this);
        }
    }
}
