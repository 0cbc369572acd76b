package app.wifi.ui;

import java.util.ArrayList;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;

/**
 * These lists are static, so every caller shares them.
 */
public final class ExcelUtils {
    public static final ArrayList cellNames = new ArrayList();
    public static final ArrayList cellRefs = new ArrayList();
    public static final ArrayList cellValues = new ArrayList();

    public static Object cellValue(Cell cell) {
        Object localObject = "";
        if (cell != null) {
            // Date cells are read as dates; any other cell is forced to string type before reading
            if (cell.getCellType() == 0 && DateUtil.isCellDateFormatted(cell)) {
                return cell.getDateCellValue();
            }
            cell.setCellType(1);
            switch (cell.getCellType()) {
                case 1:
                    return cell.getRichStringCellValue().getString();
                case 2:
                    if (DateUtil.isCellDateFormatted(cell)) {
                        return cell.getDateCellValue();
                    }
                // Formula cells that are not date-formatted fall through to the numeric read.
                case 0:
                    return String.valueOf(cell.getNumericCellValue());
                case 4:
                    return cell.getBooleanCellValue();
            }
        }
        // A null cell gives "".
        return localObject;
    }
}
