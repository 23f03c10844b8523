/*
 * Its constructor shows a list of route template files from the app's files directory so that one
 * can be picked. Files with the template prefix and extension are listed newest first, except the
 * file being edited, and each is titled by RecordStore.readRoute. With no such file a single
 * placeholder row is shown. A tap on a template row calls push(132) and passes the file's path to
 * the RouteListListener, while the cancel button and a cancel both call pop and pass a null path.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import com.telbedor.directiondistancemeter.R
import util.ViewUtils
import java.io.File
import java.util.Arrays

class RouteListDialog(pContext: Context, list: ArrayList<*>?, dialogMode: Boolean, editingFileName: String?, pSelectedRouteGuidanceDataList: RouteListListener) : BaseDialog(pContext, list) {
    companion object {
        const val DEFAULT_VALUE4 = 0
    }

    private val dataListener: RouteListListener

    init {
        this.dataListener = pSelectedRouteGuidanceDataList

        val initMessage = dialogContext.getResources().getString(R.string.route_templates_dir_init_msg)
        ViewUtils.logMessage(initMessage)
        val templatesDirName: String = dialogContext.getFilesDir().getPath()
        val templatesDirFile = File(templatesDirName)
        val files = templatesDirFile.listFiles()

        val templateFiles = ArrayList<File>()
        val listContent = ArrayList<String>()
        // The three lists are parallel: row i shows listContent[i], has type listContentTypes[i]
        // (1 for a template, 0 for the placeholder) and file listContentFiles[i].
        val listContentTypes = ArrayList<Int ?>()
        val listContentFiles = ArrayList<File ?>()

        // Newest files first, ties ordered by path
        val fileComparator = Comparator<File> { file1, file2 ->
            val byDate = file2.lastModified().compareTo(file1.lastModified())
            if (byDate != 0) byDate else file1.getAbsolutePath().compareTo(file2.getAbsolutePath(), ignoreCase = true)
        }

        if (files.size > 1) {
            Arrays.sort(files, fileComparator)
        }
        for (idx in files.indices) {
            if (files[idx].isFile()) {
                if (files[idx].getName().startsWith(dialogContext.getResources().getString(R.string.routeguide_template_file_start_name))) {
                    if (files[idx].getName().endsWith(dialogContext.getResources().getString(R.string.routeguide_template_file_extension))) {
                        // A null or empty editingFileName excludes nothing; otherwise only the
                        // file with exactly that name is left out.
                        if ((editingFileName == null) || (editingFileName.length <= 0) || (files[idx].getName() != editingFileName)) {
                            templateFiles.add(files[idx])
                        }
                    }
                }
            }
        }
        if (templateFiles.size > 0) {
            for (idx in templateFiles.indices) {
                // The result of readRoute is asserted non-null, so a template it cannot read
                // throws a NullPointerException here.
                val routeInfo = RecordStore.readRoute(templateFiles.get(idx), true)
                listContent.add(routeInfo!!.getTitle())
                listContentTypes.add(1)
                listContentFiles.add(templateFiles.get(idx))
            }
        } else {
            listContent.add(dialogContext.getResources().getString(R.string.route_templates_empty_dir))
            listContentTypes.add(0)
            listContentFiles.add(null)
        }

        // The listener captures the parallel lists, so a position selects the type and file of the
        // same row.
        val itemClickListener = AdapterView.OnItemClickListener { _, _, position, _ -> onItemClicked(listContentTypes, dialogMode, listContentFiles, position) }

        this.setTitle(dialogContext.getResources().getString(R.string.template_setting_title))
        this.setButton(DialogInterface.BUTTON_POSITIVE, dialogContext.getResources().getString(android.R.string.cancel), DialogInterface.OnClickListener { _, _ -> onNegativeClicked(dialogMode) })
        this.setOnCancelListener(DialogInterface.OnCancelListener { onCancelDismissed(dialogMode) })

        val listContext = dialogContext
        val listView = ListView(listContext)
        // listContent always holds at least one row at this point, the placeholder when no
        // template matched.
        if (listContent.size > 0) {
            var listItems: ArrayList<String>
            @Suppress("UNCHECKED_CAST")
            listItems = listContent.clone() as ArrayList<String>
            listView.setAdapter(ArrayAdapter(listContext, android.R.layout.simple_list_item_1, listItems))
            listView.setScrollingCacheEnabled(false)
            listView.setOnItemClickListener(itemClickListener)
        }

        this.setView(listView)
        this.show()
    }

    fun onItemClicked(contentTypes: ArrayList<Int ?>, dialogMode: Boolean, contentFiles: ArrayList<File ?>, position: Int) {
        // push(132) runs on every tap, including a tap on the placeholder row, which has type 0
        // and neither reports nor dismisses.
        push(132)
        val type = contentTypes.get(position)
        if (type != null) {
            if (type == 1) {
                this.dataListener.onLocationPicked(contentFiles.get(position)!!.path, getHistory(), dialogMode, false)
                dismiss()
            }
        }
    }

    fun onNegativeClicked(dialogMode: Boolean) {
        pop()
        // A cancel passes a null path and true as the last argument, while a pick passes its path
        // and false.
        this.dataListener.onLocationPicked(null, getHistory(), dialogMode, true)
        dismiss()
    }

    fun onCancelDismissed(dialogMode: Boolean) {
        pop()
        this.dataListener.onLocationPicked(null, getHistory(), dialogMode, true)
        dismiss()
    }
}
