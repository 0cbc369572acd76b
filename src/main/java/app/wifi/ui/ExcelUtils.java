/*
 * Reads one spreadsheet cell as a Java value with Apache POI. It returns a Date for date-formatted
 * numeric cells, the cell's text for other cells, and "" for a null cell. The three static lists
 * are shared by every caller.
 */
package app.wifi.ui;

import java.util.ArrayList;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;

public final class ExcelUtils {
    public static final ArrayList cellNames = new ArrayList();
    public static final ArrayList cellRefs = new ArrayList();
    public static final ArrayList cellValues = new ArrayList();

    public static Object cellValue(Cell cell) {
        Object localObject = "";
        if (cell != null) {
            // Date cells are read as dates; any other cell is forced to string type before reading
            if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC && DateUtil.isCellDateFormatted(cell)) {
                return cell.getDateCellValue();
            }
            cell.setCellType(Cell.CELL_TYPE_STRING);
            switch (cell.getCellType()) {
                case Cell.CELL_TYPE_STRING:
                    return cell.getRichStringCellValue().getString();
                case Cell.CELL_TYPE_FORMULA:
                    if (DateUtil.isCellDateFormatted(cell)) {
                        return cell.getDateCellValue();
                    }
                case Cell.CELL_TYPE_NUMERIC:
                    return String.valueOf(cell.getNumericCellValue());
                case Cell.CELL_TYPE_BOOLEAN:
                    return cell.getBooleanCellValue();
            }
        }
        // Reached for a null cell, so the result is an empty string.
        return localObject;
    }
}
