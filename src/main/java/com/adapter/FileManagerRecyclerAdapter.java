/*
 * Lists files, each with a name, a "size | date" line and a checkbox, and lets the user pick one
 * file by writing the selected flag on the MyFile objects in the list it was given. Binding sets
 * each checkbox from its flag. A click runs a loop that leaves only the clicked item selected,
 * then rebinds every row so the boxes match the flags.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galletra.R;
import com.model.MyFile;
import com.util.CalenderUtil;

import java.util.ArrayList;

public class FileManagerRecyclerAdapter extends RecyclerView.Adapter<FileManagerRecyclerAdapter.HomeMenuDataHolder> {

    public Context context;
    public ArrayList<MyFile> myFiles;

    public FileManagerRecyclerAdapter(Context context, ArrayList<MyFile> myFiles) {
        this.context = context;
        this.myFiles = myFiles;
    }

    @Override
    public int getItemCount() {
       return myFiles != null ? myFiles.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull HomeMenuDataHolder holder, int position) {
        final MyFile myFile = myFiles.get(position);

        //Starting Texts
        holder.txt_name.setText(myFile.getFile_name());
        // The size is printed as getFile_size returns it, followed by the last-modified date
        // converted through CalenderUtil.convertDate3.
        holder.txt_description.setText(myFile.getFile_size() + " | " + CalenderUtil.convertDate3(myFile.getLast_modified_date()));
        holder.checkBox.setChecked(myFile.isSelected());

        //Check Box Event
        holder.checkBox.setOnClickListener(v -> {

            // The checkboxes behave like radio buttons, so at most one file stays selected.
            // Clicking the row that is already selected sets it selected again, and the rebind
            // re-checks the box the click had just unchecked, so a selection can be moved here but
            // not cleared.
            for (int i=0;i<myFiles.size();i++){
                if(i == position){
                    myFiles.get(i).setSelected(true);
                }else{
                    myFiles.get(i).setSelected(false);
                }
            }

            notifyDataSetChanged();
        });

    }

    @NonNull
    @Override
    public HomeMenuDataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_file_manager, parent, false);
        return new HomeMenuDataHolder(view);
    }

    public class HomeMenuDataHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public TextView txt_name, txt_description;

        public HomeMenuDataHolder(@NonNull View itemView) {
            super(itemView);

            //Link all for this class
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_description = (TextView) itemView.findViewById(R.id.txt_description);
        }
    }
}
