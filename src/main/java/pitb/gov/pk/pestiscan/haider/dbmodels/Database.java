/*
 * Seeds the local Sugar ORM tables from two Excel workbooks bundled as raw resources.
 * loadApplicationData first reads the form field rules into FieldsRule rows, then the dropdown
 * items into SpinnerClassItem rows. It records success flags in AppPreference only after both are
 * saved. Each reader opens the first sheet, skips its first row, evaluates formulas in place,
 * turns every cell into a string and maps columns by position. reloadApplicationData clears the
 * sync flags and both tables before loading again.
 */
package pitb.gov.pk.pestiscan.haider.dbmodels;

import android.content.Context;
import android.util.Log;

import com.orm.SugarRecord;
import com.orm.helper.ManifestHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;

import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.helpers.AppPreference;
import pitb.gov.pk.pestiscan.models.send.SpinnerClassItem;

public class Database {

    /**
     * Any exception from either sheet, such as a bad number or a short row, is caught here. If the
     * spinner sheet fails after the field rules were saved, those rows stay in the table while
     * app_init is stored as false.
     */
    public static boolean loadApplicationData(Context context) {
        try {
            readExcelFileForFields(context);
            readExcelFileForData(context);
            // app_init and db_version are written only after both sheets are saved. The failure
            // path stores app_init false and db_version as the fixed value 2.
            AppPreference.getInstance().put("app_init", true);
            AppPreference.getInstance().put("db_version", ManifestHelper.getDatabaseVersion());
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            AppPreference.getInstance().put("app_init", false);
            AppPreference.getInstance().put("db_version", 2);
            return false;
        }
    }


    // Reads the form field rules from an Excel sheet using Apache POI
    private static void readExcelFileForFields(Context context) throws IOException {
        ArrayList<FieldsRule> array = new ArrayList<>();
        // The field rules come from the first sheet of R.raw.pest_scan.
        InputStream inputStream = context.getResources().openRawResource(R.raw.pest_scan);
        POIFSFileSystem myFileSystem = new POIFSFileSystem(inputStream);
        HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);
        HSSFSheet mySheet = myWorkBook.getSheetAt(0);
        Iterator<Row> rowIterator = mySheet.rowIterator();
        Row row;

        // Skip the header row
        rowIterator.next();


        // Evaluates formula cells so their results can be read
        FormulaEvaluator formulaEvaluator = myWorkBook.getCreationHelper().createFormulaEvaluator();
        // Each remaining row becomes one FieldsRule. A row with an empty or non-numeric id cell
        // throws NumberFormatException and aborts the whole load.
        while (rowIterator.hasNext()) {

            row = rowIterator.next();

            Cell cell;
            List<String> cellStoreVariable = new ArrayList<>();

            // Missing cells are created as blanks, so column positions stay aligned up to the last
            // expected column of the row.
            for (int i = 0; i < Math.max(row.getLastCellNum(), 22); i++) {


                // Example: a row whose last filled cell is column 10 has getLastCellNum 11, so max
                // gives 22, and columns 11–21 are added as "". A row with 25 cells yields 25
                // strings, and only the first 22 are read below.
                cell = row.getCell(i, Row.CREATE_NULL_AS_BLANK);
                if (cell != null) {

                    // evaluateInCell replaces a formula with its result, so the switch sees only
                    // the result type. Numeric values are cast to int, so 3.7 becomes "3".
                    switch (formulaEvaluator.evaluateInCell(cell).getCellType()) {
                        case Cell.CELL_TYPE_NUMERIC:
                            cellStoreVariable.add(String.valueOf((int) cell.getNumericCellValue()));
                            break;
                        case Cell.CELL_TYPE_STRING:
                            cellStoreVariable.add(String.valueOf(cell.getStringCellValue()));
                            break;
                        case Cell.CELL_TYPE_BLANK:
                            cellStoreVariable.add("");
                            break;
                        case Cell.CELL_TYPE_BOOLEAN:
                            cellStoreVariable.add(String.valueOf(cell.getBooleanCellValue()));
                            break;

                        case Cell.CELL_TYPE_ERROR:
                            cellStoreVariable.add(String.valueOf(cell.getErrorCellValue()));
                            break;
                    }


                }
            }
            // Now setting the data in object and using arraylist for storing the data.
            FieldsRule excelUpload = new FieldsRule();
            Log.v("hello index sheet", "" + array.size());

            // Columns 0, 1, 2, 14, 15 and 19 must hold whole numbers. All other columns are kept
            // as text.
            excelUpload.setRowId(Integer.parseInt(cellStoreVariable.get(0)));
            excelUpload.setFormNumber(Integer.parseInt(cellStoreVariable.get(1)));
            excelUpload.setIsNeeded(Integer.parseInt(cellStoreVariable.get(2)));
            excelUpload.setGridForm(cellStoreVariable.get(3));
            excelUpload.setFormModule(cellStoreVariable.get(4));
            excelUpload.setFormType(cellStoreVariable.get(5));
            excelUpload.setUrduLabel(cellStoreVariable.get(6));
            excelUpload.setLabel(cellStoreVariable.get(7));
            excelUpload.setUrduHint(cellStoreVariable.get(8));
            excelUpload.setHint(cellStoreVariable.get(9));
            excelUpload.setParameterName(cellStoreVariable.get(10));
            excelUpload.setViewType(cellStoreVariable.get(11));
            excelUpload.setFieldValues(cellStoreVariable.get(12));
            excelUpload.setDependencyType(cellStoreVariable.get(13));
            excelUpload.setVisibilityLevel(Integer.parseInt(cellStoreVariable.get(14)));
            excelUpload.setVisibilityLevelOfLoop(Integer.parseInt(cellStoreVariable.get(15)));
            excelUpload.setDependencyValue(cellStoreVariable.get(16));
            excelUpload.setDependencyIdOfFilter(cellStoreVariable.get(17));
            excelUpload.setDependencyIdOfVisibility(cellStoreVariable.get(18));
            excelUpload.setIsInterFragmentDependency(Integer.parseInt(cellStoreVariable.get(19)));
            excelUpload.setGroupViewLabel(cellStoreVariable.get(20));
            // Only an exact, case-sensitive "N" makes a field required. "n", "" or any other text
            // leaves it optional.
            boolean optional= !cellStoreVariable.get(21).equals("N");
            excelUpload.setOptional(optional);

            array.add(excelUpload);
        }

        // All rows are saved together in one transaction after the whole sheet has been parsed. A
        // parse error therefore saves none of this sheet.
        SugarRecord.saveInTx(array);

    }

    // Reads the spinner items from an Excel sheet using Apache POI
    private static void readExcelFileForData(Context context) throws IOException {
        ArrayList<SpinnerClassItem> array = new ArrayList<>();
        // The dropdown items come from the first sheet of R.raw.pest_json, read the same way as
        // the field rules.
        InputStream inputStream = context.getResources().openRawResource(R.raw.pest_json);
        POIFSFileSystem myFileSystem = new POIFSFileSystem(inputStream);
        HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);
        HSSFSheet mySheet = myWorkBook.getSheetAt(0);
        Iterator<Row> rowIterator = mySheet.rowIterator();
        Row row;

        // Skip the header row
        rowIterator.next();


        // Evaluates formula cells so their results can be read
        FormulaEvaluator formulaEvaluator = myWorkBook.getCreationHelper().createFormulaEvaluator();
        while (rowIterator.hasNext()) {

            row = rowIterator.next();

            Cell cell;
            List<String> cellStoreVariable = new ArrayList<>();

            // At least 7 strings are collected per row, which is enough for indexes 0 to 6 below.
            for (int i = 0; i < Math.max(row.getLastCellNum(), 7); i++) {


                cell = row.getCell(i, Row.CREATE_NULL_AS_BLANK);
                if (cell != null) {

                    switch (formulaEvaluator.evaluateInCell(cell).getCellType()) {
                        case Cell.CELL_TYPE_NUMERIC:
                            cellStoreVariable.add(String.valueOf((int) cell.getNumericCellValue()));
                            break;
                        case Cell.CELL_TYPE_STRING:
                            cellStoreVariable.add(String.valueOf(cell.getStringCellValue()));
                            break;
                        case Cell.CELL_TYPE_BLANK:
                            cellStoreVariable.add("");
                            break;
                        case Cell.CELL_TYPE_BOOLEAN:
                            cellStoreVariable.add(String.valueOf(cell.getBooleanCellValue()));
                            break;

                        case Cell.CELL_TYPE_ERROR:
                            cellStoreVariable.add(String.valueOf(cell.getErrorCellValue()));
                            break;
                    }


                }
            }
            // Now setting the data in object and using arraylist for storing the data.
            SpinnerClassItem excelUpload = new SpinnerClassItem();
            Log.v("hello index", "" + array.size());

            // Columns 0, 1 and 4 must hold whole numbers. An empty cell there throws
            // NumberFormatException and fails the load.
            excelUpload.setObjectId(Integer.parseInt(cellStoreVariable.get(0)));
            excelUpload.setObjectOriginalId(Integer.parseInt(cellStoreVariable.get(1)));
            excelUpload.setObjectName(cellStoreVariable.get(2));
            excelUpload.setObjectNameUrdu(cellStoreVariable.get(3));
            excelUpload.setObjectParentId(Integer.parseInt(cellStoreVariable.get(4)));
            excelUpload.setParentTagName(cellStoreVariable.get(5));
            excelUpload.setTag(cellStoreVariable.get(6));

            array.add(excelUpload);
        }

        SugarRecord.saveInTx(array);

    }

    /**
     * The flags are reset before loading, so they stay false if the reload fails. The result is
     * that of loadApplicationData.
     */
    public static boolean reloadApplicationData(Context context) {
        AppPreference.getInstance().put("key_sync_complete", false);
        AppPreference.getInstance().put("app_init", false);
        AppPreference.getInstance().put("data_from_server", false);
        AppPreference.getInstance().put("structure_from_server", false);

        // Both tables are emptied first, because loading only inserts rows and would otherwise
        // duplicate them.
        FieldsRule.deleteAll(FieldsRule.class);
        SpinnerClassItem.deleteAll(SpinnerClassItem.class);
        return loadApplicationData(context);
    }
}
