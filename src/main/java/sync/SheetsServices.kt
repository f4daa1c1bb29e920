package sync

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.api.services.drive.Drive
import com.google.api.services.sheets.v4.Sheets
import java.util.concurrent.Executors

/**
 * Google Sheets access of the settings' sheet sync: the signed-in user's Sheets and Drive clients.
 */
class SheetsServices(private val sheets: Sheets, private val drive: Drive) {

    private val executor = Executors.newSingleThreadExecutor()

    // Values of a range of a spreadsheet, read off the main thread; rows as the sheet holds them
    fun readValues(spreadsheetId: String, range: String): Task<List<List<Any>>> {
        return Tasks.call(executor) {
            sheets.spreadsheets().values().get(spreadsheetId, range).execute().getValues() ?: emptyList()
        }
    }
}
