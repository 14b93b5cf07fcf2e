/*
 * Shows one folder's documents in a list whose adapter shares the docarrayListShown object, so
 * every change to that list is made in place and then announced. onCreateView reads the folder
 * from the arguments, attaches the adapter and takes over HomeActivity's static spinner. onResume
 * rebuilds docarrayListFiles, either from the recent-file database or from AllFilesHolder. It
 * sorts that list by title if the setting asks for it, and then calls filterFiles. The spinner and
 * search listeners only update docCategory or docQuery and call filterFiles again. A row tap goes
 * through FileViewHolder to openFile.
 */
package com.evtetra.documentreaderandviewer.bjgjgjgjg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtetra.documentreaderandviewer.HomeActivity;
import com.evtetra.documentreaderandviewer.R;
import com.evtetra.documentreaderandviewer.fcvbbfdg.RecentFileDatabase;
import com.evtetra.documentreaderandviewer.mfsdfdsffhgdgs.foiuoiud;
import com.evtetra.documentreaderandviewer.mfsdfdsffhgdgs.gtyrdgfh;
import com.evtetra.documentreaderandviewer.swerjgjj.AllFilesHolder;
import com.evtetra.documentreaderandviewer.swerjgjj.SessionPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The files of one foiuoiud given under "array": path "KING007" lists every document, "KING008"
 * the recent files, any other path the documents directly inside that folder. The category
 * spinner and the search box filter the list; a tap records the file and hands it to a viewer.
 */
public class gwedssfds extends Fragment {
    private RecyclerView docrecyclerView;
    private foiuoiud docfolder;
    /**
     * Holds the folder's files after selection and sorting. docarrayListShown is the filtered
     * subset, and the adapter keeps a reference to it, so that list must never be reassigned.
     */
    private ArrayList<gtyrdgfh> docarrayListFiles = new ArrayList<>();
    private ArrayList<gtyrdgfh> docarrayListShown = new ArrayList<>();
    FileAdapter docfileAdapter;
    /**
     * Indexes CATEGORIES. Any spinner position outside 0 to 5 would make filterFiles throw
     * ArrayIndexOutOfBoundsException.
     */
    private int docCategory = 0;
    /**
     * The empty default matches every name, because every string contains "".
     */
    private String docQuery = "";
    /**
     * Set in onResume and read by onBindViewHolder, so a change takes effect on the next resume.
     */
    private boolean docShowPath;

    /**
     * Extensions of each spinner row, in the order of HomeActivity's category list; row 0, All
     * Documents, has none and lets every file through.
     */
    static final String[][] CATEGORIES = {
            {},
            {".PDF"},
            {".DOC", ".DOCX", ".ODT", ".RTF"},
            {".TXT"},
            {".XLS", ".XLSX", ".CSV", ".ODS", ".XLR"},
            {".PPT", ".PPTX", ".PPSX", ".PPS", ".ODP"}
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file, container, false);

        setHasOptionsMenu(true);

        // Without arguments, getArguments returns null and this throws. Without an "array" entry,
        // docfolder is null and the next line throws.
        docfolder = (foiuoiud) getArguments().getSerializable("array");
        getActivity().setTitle(docfolder.getTitle());

        // The adapter gets the shown list itself, not a copy, and that is what lets filterFiles
        // refresh it by clearing and refilling.
        docfileAdapter = new FileAdapter(getContext(), docarrayListShown);
        docrecyclerView = view.findViewById(R.id.recyclerview_list);
        docrecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        docrecyclerView.setAdapter(docfileAdapter);

        // spinner_nav is static and is shared with the folder screen. This fragment shows it and
        // replaces its listener, so the most recently created fragment receives the selections.
        HomeActivity.spinner_nav.setVisibility(View.VISIBLE);
        // Reading the current position keeps the category chosen on an earlier list when a new
        // list opens.
        docCategory = HomeActivity.spinner_nav.getSelectedItemPosition();
        HomeActivity.spinner_nav.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                docCategory = position;
                filterFiles();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return view;
    }

    /**
     * Reloads the files and the two settings each time the screen shows, so a file just opened
     * leads the recent files and a setting changed in SettingsActivity applies on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        SessionPreferences sessionManager = new SessionPreferences(getContext());
        docShowPath = sessionManager.getBooleanPreferences("setting_filepath", false);

        // Cleared first so that repeated resumes do not add the same files twice.
        docarrayListFiles.clear();
        if (docfolder.getPath().equals("KING008")) {
            docarrayListFiles.addAll(new RecentFileDatabase(getContext()).getAllRecentFile());
        } else {
            for (gtyrdgfh file : AllFilesHolder.arrayListAllFiles) {
                // The folder path must equal the file's parent exactly. For example,
                // "/x/Reports/a.pdf" matches "/x/Reports", but "/x/Reports/old/b.pdf" does not, so
                // files in subfolders are left out.
                if (docfolder.getPath().equals("KING007")
                        || docfolder.getPath().equals(new File(file.getPath()).getParent())) {
                    docarrayListFiles.add(file);
                }
            }
        }
        // Without this setting, the source order is kept. With it, the comparison ignores case, so
        // "budget" comes before "Report", while a plain compareTo would put "Report" first because
        // uppercase letters sort before lowercase ones.
        if (sessionManager.getBooleanPreferences("setting_sortby", false)) {
            Collections.sort(docarrayListFiles, new Comparator<gtyrdgfh>() {
                @Override
                public int compare(gtyrdgfh a, gtyrdgfh b) {
                    return a.getTitle().compareToIgnoreCase(b.getTitle());
                }
            });
        }
        // Filtering runs after every reload, so the current query and category apply to the fresh
        // list.
        filterFiles();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The item comes from the menu the activity inflated; this method only shows it and
        // attaches the listener, so the search box appears only while a file list is open.
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchItem.setVisible(true);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit action to SearchView's default handling, since
                // filtering already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                docQuery = newText;
                filterFiles();
                return true;
            }
        });
    }

    /**
     * Keeps the files whose name holds the search text and ends with one of the chosen category's
     * extensions, whatever the case of either.
     */
    private void filterFiles() {
        docarrayListShown.clear();
        for (gtyrdgfh file : docarrayListFiles) {
            // Both the name and the query are uppercased, which makes matching case-insensitive
            // and lets the uppercase extensions be compared directly. For example, query "bUd"
            // becomes "BUD", which is found in "BUDGET.XLSX".
            String name = file.getTitle().toUpperCase();
            if (!name.contains(docQuery.toUpperCase())) {
                continue;
            }
            // Row 0 has no extensions, so it starts true and lets every file through. Other rows
            // start false and turn true on any matching ending. For example, "C.DOCX" fails ".DOC"
            // but matches ".DOCX".
            boolean inCategory = CATEGORIES[docCategory].length == 0;
            for (String extension : CATEGORIES[docCategory]) {
                inCategory |= name.endsWith(extension);
            }
            if (inCategory) {
                docarrayListShown.add(file);
            }
        }
        docfileAdapter.notifyDataSetChanged();
    }

    private void openFile(gtyrdgfh file) {
        // The file is recorded before the URI is built, so it reaches the recent files even if
        // getUriForFile throws afterwards.
        new RecentFileDatabase(getContext()).addRecentFile(file);

        // Android refuses file:// URIs from target 24 on, so the file goes out through the
        // FileProvider, with its MIME type (kept in "extension") and a read grant.
        Uri uri = FileProvider.getUriForFile(getContext(),
                getContext().getPackageName() + ".fileprovider", new File(file.getPath()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, file.getExtension());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser makes the system ask for a viewer every time instead of using a remembered
        // default.
        startActivity(Intent.createChooser(intent, "Open with"));
    }

    /**
     * An inner class rather than a static one, because binding reads docShowPath and a tap calls
     * the fragment's openFile.
     */
    public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {

        private Context mContext;
        private ArrayList<gtyrdgfh> fileList;

        public FileAdapter(Context context, ArrayList<gtyrdgfh> fileList) {
            this.mContext = context;
            this.fileList = fileList;
        }

        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FileViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_file, parent, false));
        }

        @Override
        public void onBindViewHolder(FileViewHolder holder, int position) {
            gtyrdgfh file = fileList.get(position);
            holder.txtFileName.setText(file.getTitle());
            holder.txtFilePath.setText(file.getPath());
            // GONE rather than INVISIBLE, so a hidden path takes up no space in the row.
            holder.txtFilePath.setVisibility(docShowPath ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return fileList.size();
        }

        public class FileViewHolder extends RecyclerView.ViewHolder {
            TextView txtFileName, txtFilePath;
            LinearLayout llClickable;

            public FileViewHolder(View itemView) {
                super(itemView);

                txtFileName = itemView.findViewById(R.id.txtFileName);
                txtFilePath = itemView.findViewById(R.id.txtFilePath);
                llClickable = itemView.findViewById(R.id.llClickable);

                llClickable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition gives the row's index in the current layout, which is
                        // used to look up the file in the shown list at the moment of the tap.
                        openFile(fileList.get(getLayoutPosition()));
                    }
                });
            }
        }
    }
}
