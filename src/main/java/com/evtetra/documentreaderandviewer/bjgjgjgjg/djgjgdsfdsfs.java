/*
 * Lists the folders that hold document files on external storage, found through a MediaStore
 * query, in a swipe-to-refresh list. onCreateView builds the views and adapter in setupView, then
 * initViews asks for storage permissions one at a time. Once both are granted, it either runs
 * searchDocument or reuses the files cached in the static AllFilesHolder.arrayListAllFiles.
 * displayData groups those files by parent directory into entries in docarrayListFolderDetail,
 * kept index-aligned with docarrayListPath. Tapping an entry saves the scroll state into
 * HomeActivity.folderListState, which onViewStateRestored reapplies, and replaces this fragment
 * with gwedssfds carrying that entry.
 */
package com.evtetra.documentreaderandviewer.bjgjgjgjg;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtetra.documentreaderandviewer.R;
import com.evtetra.documentreaderandviewer.HomeActivity;
import com.evtetra.documentreaderandviewer.mfsdfdsffhgdgs.foiuoiud;
import com.evtetra.documentreaderandviewer.mfsdfdsffhgdgs.gtyrdgfh;
import com.evtetra.documentreaderandviewer.swerjgjj.AllFilesHolder;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class djgjgdsfdsfs extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView docrecyclerView;
    private SwipeRefreshLayout docswipeRefreshLayout;
    ArrayList<foiuoiud> arrayListFolder;
    /**
     * Folder entries shown in the list. It is the same instance the adapter holds as folderList,
     * so adding to it and calling notifyDataSetChanged updates the rows; entry i belongs to the
     * directory at docarrayListPath index i.
     */
    private ArrayList<foiuoiud> docarrayListFolderDetail;
    /**
     * Request code passed to requestPermissions for read access and matched again in
     * onRequestPermissionsResult and onActivityResult.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    FolderAdapter docfolderAdapter;
    /**
     * Request code for write access, handled the same way as the read code but requested first by
     * initViews.
     */
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
    private ProgressBar docprogressBarIntro;

    AdView mAdView;

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (HomeActivity.folderListState != null) {
            docrecyclerView.getLayoutManager().onRestoreInstanceState(
                    HomeActivity.folderListState);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder, container, false);

        setHasOptionsMenu(true);

        // setupView must run before initViews, because initViews can reach displayData, which uses
        // the lists, adapter, progress bar and refresh layout created there.
        setupView(view, savedInstanceState);

        getActivity().setTitle("Document Manager");

        // Hides a spinner held statically on HomeActivity while this list is showing.
        HomeActivity.spinner_nav.setVisibility(View.GONE);


        initViews();


        return view;
    }

    private void setupView(View view, Bundle savedInstanceState) {

        // Fresh lists on every view creation, so entries from an earlier view are not carried
        // over; the adapter receives this same list object rather than a copy.
        docarrayListFolderDetail = new ArrayList<>();
        docarrayListPath = new ArrayList<>();
        docfolderAdapter = new FolderAdapter(getContext(), docarrayListFolderDetail);

        docswipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        docswipeRefreshLayout.setOnRefreshListener(this);


        docprogressBarIntro = view.findViewById(R.id.progressBarIntro);


        docrecyclerView = view.findViewById(R.id.recyclerview_list);
        docrecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        docrecyclerView.setAdapter(docfolderAdapter);

        docswipeRefreshLayout.setOnRefreshListener(this);

        // Posted so it runs after the layout is attached, clearing any refreshing indicator left
        // on at startup.
        docswipeRefreshLayout.post(new Runnable() {
                                       @Override
                                       public void run() {

                                           docswipeRefreshLayout.setRefreshing(false);


                                       }
                                   }
        );

    }

    /**
     * Appends entries to docarrayListFolderDetail without clearing it; callers clear first when
     * rebuilding. Example: /a/b/x.pdf, /a/b/y.doc and /a/c/z.txt give "ALL DOCUMENT FILES" (3),
     * "B" (2) and "C" (1), in order of first appearance.
     */
    private void displayData(ArrayList<gtyrdgfh> arrayList) {

        // The first entry counts every file in the list and uses "KING007" as its path key, which
        // no parent directory of these files matches in the lookup below.
        docarrayListFolderDetail.add(new foiuoiud("ALL DOCUMENT FILES", "KING007", arrayList.size()));
        // Paths are added in step with entries so that indexOf on docarrayListPath gives the
        // matching index in docarrayListFolderDetail.
        docarrayListPath.add("KING007");


        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                try {
                    File file = new File(arrayList.get(i).getPath());

                    // The last segment of the parent path, e.g. "/storage/emulated/0/Download"
                    // gives "Download".
                    String folderTitle = file.getParent().substring(file.getParent().lastIndexOf(File.separator) + 1);
                    String folderPath = file.getParent();


                    // A directory seen before only has its count raised; set writes the same
                    // object back at its index.
                    if (docarrayListPath.contains(folderPath)) {
                        int index = docarrayListPath.indexOf(folderPath);
                        foiuoiud folder = docarrayListFolderDetail.get(index);
                        folder.setNumberOfFiles(folder.getNumberOfFiles() + 1);
                        docarrayListFolderDetail.set(index, folder);
                    } else {

                        foiuoiud folder = new foiuoiud(folderTitle, file.getParent(), 1);

                        if (file.getParent().equals("/storage/emulated/0")) {
                            folder.setTitle("Internal Storage");
                        }


                        // Capitalizing runs after the rename, so a lower-case directory name such
                        // as "music" is shown as "Music".
                        folder.setTitle(capitalizeFirstLetter(folder.getTitle()));
                        docarrayListFolderDetail.add(folder);
                        docarrayListPath.add(file.getParent());

                    }
                } catch (Exception e) {

                }

            }
        }

        // After all entries are built, the rows are refreshed, the intro spinner hidden and the
        // pull indicator stopped.
        docfolderAdapter.notifyDataSetChanged();
        docprogressBarIntro.setVisibility(View.GONE);
        docswipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onRefresh() {

        searchDocument();
        docswipeRefreshLayout.setRefreshing(false);

    }

    /**
     * Upper-case suffixes that serve both to size each selection clause and as the matching
     * selection arguments.
     */
    String[] extensions = new String[]{
            ".PDF",
            ".TXT",
            ".DOC",
            ".DOCX",
            ".ODT",
            ".RTF",
            ".XPS",
            ".XLS",
            ".XLSX",
            ".CSV",
            ".ODS",
            ".XLR",
            ".PPT",
            ".PPTX",
            ".PPSX",
            ".PPS",
            ".ODP",
            ".ZIP",
            ".RAR"
    };

    /**
     * Rebuilds everything from scratch. It clears the shared static file cache and both folder
     * lists, queries the external files table for paths ending in an entry of extensions, newest
     * first, keeps rows whose file still exists, and hands the result to displayData.
     */
    private void searchDocument() {

        // Clearing the static cache also empties it for any other screen reading
        // AllFilesHolder.arrayListAllFiles until the query refills it.
        AllFilesHolder.arrayListAllFiles.clear();
        docarrayListFolderDetail.clear();
        docarrayListPath.clear();
        // Notifying right after clearing stops the list from showing stale rows while the query
        // runs.
        docfolderAdapter.notifyDataSetChanged();


        Cursor cur = null;
        try {


            // One clause per extension, comparing the upper-cased end of the path
            String selection = "";
            for (int i = 0; i < extensions.length; i++) {
                if (i == 0) {
                    // Each clause compares the last N characters of _data, upper-cased, with one
                    // entry of extensions, where N is that entry's length. For ".PDF", length 4
                    // gives substr(_data, LENGTH(_data) - 3, LENGTH(_data)), the last four
                    // characters. The clauses are built in the same order as extensions, so the
                    // i-th "?" is bound to extensions[i].
                    selection = "UPPER(substr(_data,LENGTH(_data) - " + (extensions[i].length() - 1) + ",LENGTH(_data))) = ?";
                } else {
                    selection = selection + " OR UPPER(substr(_data,LENGTH(_data) - " + (extensions[i].length() - 1) + ",LENGTH(_data))) = ?";
                }
            }
            ContentResolver cr = getActivity().getContentResolver();
            Uri uri = MediaStore.Files.getContentUri("external");


            String[] projection = {
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATE_ADDED,
                    MediaStore.Files.FileColumns.MEDIA_TYPE,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.TITLE,
                    MediaStore.Files.FileColumns.SIZE

            };


            String sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
            // The extensions themselves serve as the selection arguments, so they must stay
            // upper-case to match the UPPER() on the column side. Adding an entry adds both a
            // clause and an argument, which keeps the counts equal.
            cur = cr.query(uri, projection, selection, extensions, sortOrder);

            // With no cursor or no rows, displayData still runs, so the list shows only "ALL
            // DOCUMENT FILES" with 0 files and the spinner is hidden.
            if (cur == null || cur.getCount() <1){
                Log.d("RETURN","Eror");
                displayData(AllFilesHolder.arrayListAllFiles);
                return;
            }

            // Column indices are looked up once from the projection, not per row.
            int mediaIdIdx = cur.getColumnIndex(MediaStore.Files.FileColumns._ID);
            int mediaPathIdx = cur.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int mediaDateIdx = cur.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED);
            int mediaTypeIdx = cur.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
            int mediaMimeIdx = cur.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
            int mediaTitleIdx = cur.getColumnIndex(MediaStore.Files.FileColumns.TITLE);
            int mediaSizeIdx = cur.getColumnIndex(MediaStore.Files.FileColumns.SIZE);

            while (cur.moveToNext()) {
                String path = cur.getString(mediaPathIdx);
                long dateadded = cur.getLong(mediaDateIdx);
                String type = cur.getString(mediaTypeIdx);
                String mimetype = cur.getString(mediaMimeIdx);
                long size = cur.getLong(mediaSizeIdx);

                int id = cur.getInt(mediaIdIdx);

                File file = new File(path);

                // MediaStore rows can outlive their files. A missing file is not listed and is
                // passed to the media scanner so the index can catch up.
                if (file.exists()) {

                    gtyrdgfh document = new gtyrdgfh();
                    document.setId(id);
                    document.setTitle(file.getName());
                    document.setDisplay_name(file.getName());
                    document.setPath(path);
                    document.setExtension(mimetype);
                    document.setSize(size);
                    document.setDate_added(dateadded);


                    // Rows arrive sorted by DATE_ADDED descending, so the cache is ordered newest
                    // first.
                    AllFilesHolder.arrayListAllFiles.add(document);
                } else {
                    MediaScannerConnection.scanFile(getContext(), new String[]{file.toString()}, null, null);
                }
            }

            displayData(AllFilesHolder.arrayListAllFiles);

        } catch (Exception e) {
            Log.d("ERROR ", e.getMessage() + "");
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

    }

    /**
     * Upper-cases only the first character and leaves the rest as is, e.g. "download" becomes
     * "Download"; null or empty input is returned unchanged.
     */
    public String capitalizeFirstLetter(String original) {
        if (original == null || original.length() == 0) {
            return original;
        }
        return original.substring(0, 1).toUpperCase() + original.substring(1);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Expects the menu supplied by the activity to contain menu_search.
        menu.findItem(R.id.menu_search).setVisible(false); // Hides search icon
    }

    /**
     * Parent directory of each entry in docarrayListFolderDetail, at the same index; setupView
     * replaces this list with a new one.
     */
    ArrayList<String> docarrayListPath = new ArrayList<>();


    /**
     * Asks for at most one permission per call, write first, then read. Each grant calls back into
     * initViews, so with neither granted the order is: request write, grant, request read, grant,
     * load. Once both are held, a non-empty static cache is displayed as is and only an empty one
     * triggers a new query.
     */
    private void initViews() {

        // The write permission is checked and requested first, then the read permission.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);
        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            if(AllFilesHolder.arrayListAllFiles.size() ==0){
                searchDocument();
            }else{
                displayData(AllFilesHolder.arrayListAllFiles);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Either request code with RESULT_OK reruns initViews, which repeats the permission checks
        // before loading.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
                initViews();
            }
            if (requestCode == REQUEST_STORAGE_WRITE_ACCESS_PERMISSION) {
                initViews();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only grantResults[0] is read because each request asks for a single permission. A grant
        // reruns initViews. A denial shows a dialog the user cannot dismiss by tapping outside:
        // "Allow" reruns initViews, which requests the permission again, and "Cancel" finishes the
        // host activity.
        switch (requestCode) {
            case REQUEST_STORAGE_READ_ACCESS_PERMISSION: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initViews();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Permisssion Denied");
                    builder.setMessage("Permission is required to access this app. please allow it.")
                            .setCancelable(false)
                            .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    initViews();
                                }
                            })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            getActivity().finish();
                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                return;
            }

            case REQUEST_STORAGE_WRITE_ACCESS_PERMISSION: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initViews();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Permisssion Denied");
                    builder.setMessage("Permission is required to access this app. please allow it.")
                            .setCancelable(false)
                            .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    initViews();
                                }
                            })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            getActivity().finish();
                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

                return;
            }
            default:
                // Request codes other than the two storage codes go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Renders folder entries from the list shared with the fragment, so it shows whatever that
     * list holds at the time of the last notify call.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.MasterViewHolder> {

        private Context mContext;
        private final int VIEW_FOLDER = 1;
        private final int VIEW_TEMP = 0;
        private ArrayList<foiuoiud> folderList;

        public FolderAdapter(Context context, ArrayList<foiuoiud> folderDetailList) {
            this.mContext = context;
            this.folderList = folderDetailList;
        }

        public class MasterViewHolder extends RecyclerView.ViewHolder {
            public MasterViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public void onBindViewHolder(MasterViewHolder holder, int position) {

            // getItemViewType returns VIEW_FOLDER for every position, so every row is bound
            // through this branch.
            switch (holder.getItemViewType()) {
                case VIEW_FOLDER:

                    foiuoiud folder = folderList.get(position);
                    FolderViewHeader folderViewHeader = (FolderViewHeader) holder;
                    folderViewHeader.txtFolderTitle.setText(folder.getTitle());
                    // The second text view shows the count, e.g. an entry with 3 files reads "3
                    // Files".
                    folderViewHeader.txtFolderPath.setText(folder.getNumberOfFiles() + " Files");
                    break;

            }

        }

        @Override
        public int getItemCount() {
            return folderList.size();
        }

        @Override
        public MasterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MasterViewHolder holder = null;
            switch (viewType) {
                case VIEW_TEMP:
                    holder = new TempViewHeader(LayoutInflater.from(mContext).inflate(R.layout.item_temp, parent, false));
                    break;
                case VIEW_FOLDER:
                    holder = new FolderViewHeader(LayoutInflater.from(mContext).inflate(R.layout.item_folder, parent, false));
                    break;

                default:
                    break;
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            return VIEW_FOLDER;
        }

        public class FolderViewHeader extends MasterViewHolder {
            TextView txtFolderTitle, txtFolderPath;
            LinearLayout llClickable;

            public FolderViewHeader(View itemView) {
                super(itemView);

                txtFolderTitle = itemView.findViewById(R.id.txtFolderTitle);
                txtFolderPath = itemView.findViewById(R.id.txtFolderPath);
                llClickable = itemView.findViewById(R.id.llClickable);

                llClickable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Marks the "show" preference as "1" on the first folder tap;
                        // getpreferences yields "0" while the key is still unset.
                        if(getpreferences("show").equalsIgnoreCase("0")){
                            SavePreferences("show","1");
                        }

                        // Saved before the fragment is replaced, so onViewStateRestored can
                        // restore the position when this list is created again.
                        HomeActivity.folderListState = docrecyclerView.getLayoutManager().onSaveInstanceState();

                        // getLayoutPosition indexes into the same list the adapter displays, so it
                        // selects the tapped entry.
                        foiuoiud folder = docarrayListFolderDetail.get(getLayoutPosition());

                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        gwedssfds fragmentDetails = new gwedssfds();
                        Bundle bundle = new Bundle();
                        // putSerializable accepts only a Serializable, so the folder entry type
                        // must implement it; the detail fragment receives it under the key
                        // "array".
                        bundle.putSerializable("array", folder);
                        fragmentDetails.setArguments(bundle);
                        // Replaces whatever is in the R.id.fragment container; the transaction is
                        // not added to the back stack.
                        transaction.replace(R.id.fragment, fragmentDetails);
                        transaction.commit();
                    }
                });
            }
        }

        public class TempViewHeader extends MasterViewHolder {
            public TempViewHeader(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Reads a string from the private "pref" preferences file, returning "0" when the key is
     * absent.
     */
    private String getpreferences(String somthing) {
        SharedPreferences myPrefs = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        return myPrefs.getString(somthing, "0");
    }

    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes to disk before returning, so a read right after this sees the new value.
        editor.commit();
    }
}
