/*
 * Checks the Database settings screen: export, e-mail of the export, importing a file in two
 * modes, and deleting the tables, verifying data through DBUtil rather than the screen. records
 * turns every entry as All Transaction groups it, plus both totals, into one string, so comparing
 * snapshots shows whether an import kept, added or replaced data. exported and importFile drive
 * the dialogs and file picker, polling with Host.idle until the work reports back. The steps
 * depend on order: the first export is reused by both imports and copied for the third.
 */
package com.galletra;

import static com.galletra.Host.dialogWith;
import static com.galletra.Host.row;
import static com.galletra.Host.tapRow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.common.CommonVars;
import com.database.DBUtil;
import com.model.Category;
import com.model.IncomeExpenses;
import com.model.PaymentMode;
import com.model.Transaction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Settings, Database: export, e-mail, import of the export (added or in place of the records) and delete of the tables. */
public class DatabaseExportImportTest extends AppTest {

    @Test
    public void exportImportAndDeleteTheRecords() throws Exception {
        MainActivity main = (MainActivity) Host.pastSplash();
        DBUtil db = DBUtil.getInstance(main);
        db.addCategory(new Category(db.getCategoryMaxId(), "1", "Wages"));
        db.addCategory(new Category(db.getCategoryMaxId(), "2", "Groceries"));
        db.addPaymentMode(new PaymentMode(db.getPaymentModeMaxId(), "Wallet"));
        int wages = db.getCategoryMaxId() - 2, food = wages + 1, wallet = db.getPaymentModeMaxId() - 1;
        db.addIncomeExpenses(new IncomeExpenses(0, "3000.00", wages + "", "10-11-2025", "8:00", "", "pay", wallet + "", "1"));
        db.addIncomeExpenses(new IncomeExpenses(0, "1200.25", food + "", "3-12-2025", "20:15", "", "shop", wallet + "", "2"));
        // Snapshot of the two seeded entries, which the replacing import must restore exactly.
        String before = records(db);

        tapRow(main, R.id.homeMenuRecyclerView, "Settings");
        tapRow(main, R.id.settingsRecyclerView, "Database");
        Activity database = Host.next(main);

        // Export: storage permission asked and granted, then the copy and its path
        tapRow(database, R.id.recyclerView, "Export");
        // Export first starts the permission request; the grant and its callback are then
        // simulated, the zeros in new int[2] being PERMISSION_GRANTED for both permissions.
        assertNotNull(shadowOf(database).getNextStartedActivity());
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        database.onRequestPermissionsResult(DatabaseActivity.DATABASE_EXPORT, storage, new int[2]);
        File export = exported("Database Stored Location");

        // Email Database: OK attaches the copy
        tapRow(database, R.id.recyclerView, "Email Database");
        File mailed = exported("Press ok to email this file");
        // OK on the e-mail dialog starts a chooser; the send intent inside it must attach the copy
        // named in that dialog.
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        Intent send = shadowOf(database).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(mailed), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Import: the file's records are added to an entry made since the export ("old"), a refused
        // file keeps every record, and "new" puts back the file's records alone
        db.addCategory(new Category(db.getCategoryMaxId(), "2", "Rent"));
        // Added after the export, so the export file lacks this Rent entry; getCategoryMaxId() - 1
        // is the Rent id just made.
        db.addIncomeExpenses(new IncomeExpenses(0, "900.00", db.getCategoryMaxId() - 1 + "", "1-12-2025", "9:00", "", "flat", wallet + "", "2"));
        String since = records(db);
        // Category and mode counts taken now so the additive import can be shown not to add
        // duplicates.
        int categories = db.getCategories().size(), modes = db.getPaymentMode().size();
        File other = new File(CommonVars.ExternalPath, "notes.db");
        // A database holding only a Note table, i.e. a file from another app, used to check the
        // refusal path.
        SQLiteDatabase notes = SQLiteDatabase.openOrCreateDatabase(other, null);
        notes.execSQL("create table Note(id integer, text text)");
        notes.close();
        tapRow(database, R.id.recyclerView, "Import");
        Activity files = Host.next(database);
        Host.idle(500);
        // Choosing to replace shows the delete-all warning; after confirming, the foreign file is
        // refused, the picker stays open and the data is untouched.
        assertEquals("This action will delete all previous records from the database. Are you sure to continue?",
                importFile(files, other.getName(), "Import new Database"));
        assertEquals("Please select Daily Expenses Manager App Database, You have select another app database.",
                ShadowToast.getTextOfLatestToast());
        assertFalse(files.isFinishing());
        assertEquals(since, records(db));
        assertEquals("This action will import all records in existing database. Are you sure to continue?",
                importFile(files, export.getName(), "Import in old Database"));
        assertEquals("Database imported successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(files.isFinishing());
        // Five entries: the three present plus the export's two, while the Rent entry made after
        // the export remains.
        assertEquals(5, db.getIncomeExpensesCount());
        assertEquals(categories, db.getCategories().size());
        assertEquals(modes, db.getPaymentMode().size());
        assertTrue(records(db).contains("1-12-2025,9:00,900.00,Rent,Wallet,flat,2"));
        tapRow(database, R.id.recyclerView, "Import");
        files = Host.next(database);
        Host.idle(500);
        // Replacing with the export drops the Rent entry, so the records equal the first snapshot
        // again.
        importFile(files, export.getName(), "Import new Database");
        assertEquals("Database imported successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(before, records(db));
        // another file next: its own records come in
        File changed = new File(CommonVars.ExternalPath, "changed.db");
        // A copy of the export with the 3000.00 price changed, so the next import proves the
        // picked file's own contents are loaded.
        java.nio.file.Files.copy(export.toPath(), changed.toPath());
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(changed.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        copy.execSQL("UPDATE IncomeExpenses SET price = ? WHERE price = ?", new Object[]{"3100.00", "3000.00"});
        copy.close();
        tapRow(database, R.id.recyclerView, "Import");
        files = Host.next(database);
        Host.idle(500);
        importFile(files, changed.getName(), "Import new Database");
        assertTrue(records(db).contains("3100.00") && !records(db).contains("3000.00"));

        // Delete: the three tables picked (a box and two rows) and confirmed
        tapRow(database, R.id.recyclerView, "Delete");
        // The table picker is the dialog holding a Done button.
        Dialog pick = dialogWith(R.id.btn_done);
        RecyclerView tables = pick.findViewById(R.id.recyclerView);
        layout(tables);
        // The first table is ticked through its checkbox and the other two by row clicks, covering
        // both ways of selecting.
        tables.getChildAt(0).findViewById(R.id.checkbox).performClick();
        tables.getChildAt(1).performClick();
        tables.getChildAt(2).performClick();
        pick.findViewById(R.id.btn_done).performClick();
        Host.idle(100);
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        assertEquals("All Records Deleted Successfully", ShadowToast.getTextOfLatestToast());
        // A zero sum means entries, categories and payment modes are all empty.
        assertEquals(0, db.getIncomeExpensesCount() + db.getCategories().size() + db.getPaymentMode().size());
        tapRow(database, R.id.recyclerView, "Export");
        // With no entries, export refuses with a toast instead of writing a file.
        assertEquals("No transaction found", ShadowToast.getTextOfLatestToast());
    }

    /** The entries as All Transaction lists them, each read back whole, and both totals. */
    private static String records(DBUtil db) {
        StringBuilder s = new StringBuilder();
        for (Transaction month : db.getTransactions(true)) {
            s.append(month.getMonth_year()).append(':');
            for (IncomeExpenses e : month.getIncomeExpenses()) {
                IncomeExpenses r = db.getIncomeExpensesById(e.getId());
                s.append(String.join(",", r.getDate(), r.getTime(), r.getPrice(), r.getCategory().getName(),
                        r.getPaymentMode().getName(), r.getDescription(), r.getExpense_type())).append(';');
            }
        }
        // The totals for types "1" and "2" follow the entries, so a change in either amount also
        // alters the string.
        return s + "||" + db.getTotalAmount("1") + "|" + db.getTotalAmount("2");
    }

    /** Picks the file, chooses how to import it and confirms; returns the confirmation's text. */
    private static String importFile(Activity files, String name, String choice) throws Exception {
        RecyclerView list = files.findViewById(R.id.recyclerView);
        // The picker's list is laid out by hand so its rows exist to be searched.
        layout(list);
        row(list, name).findViewById(R.id.checkBox).performClick();
        files.findViewById(R.id.btn_apply).performClick();
        Host.idle(100);
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = choose.getListView();
        // Clicks the option whose text equals the choice; if none matches, nothing is picked
        // before OK.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (choice.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
            }
        }
        choose.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(300);
        // The current toast is kept so the loop below can wait, up to 50 steps of 100 ms, for the
        // import's own toast to replace it.
        android.widget.Toast before = ShadowToast.getLatestToast();
        AlertDialog confirm = latestAlert();
        String message = ((TextView) confirm.findViewById(android.R.id.message)).getText().toString();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == before; i++) {
            Host.idle(100);
        }
        return message;
    }

    /** Waits for the export's dialog with the message and returns the file it names. */
    private static File exported(String message) throws Exception {
        // Polls up to 50 times, treating a missing or hidden dialog as empty text, until the
        // message starts with the expected prefix.
        String text = "";
        for (int i = 0; i < 50 && !text.startsWith(message); i++) {
            Host.idle(100);
            AlertDialog dialog = latestAlert();
            text = dialog == null || !dialog.isShowing() ? ""
                    : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        }
        assertTrue(text, text.startsWith(message));
        // The path is taken from the first '/' in the message to its end.
        File file = new File(text.substring(text.indexOf('/')));
        assertEquals(new File(CommonVars.ExternalPath), file.getParentFile());
        // The name must be DEM- followed by digits and underscores with a .db ending, and the file
        // must be non-empty.
        assertTrue(file.getName(), file.getName().matches("DEM-[0-9_]+\\.db") && file.length() > 0);
        return file;
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) dialogWith(android.R.id.message);
    }

    /**
     * Measures and lays out at a fixed 1000 by 2000 so the list binds its rows without being on
     * screen.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
    }
}
