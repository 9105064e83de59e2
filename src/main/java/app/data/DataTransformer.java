/*
 * Declares six conversions. Five return a String from a Date, an int or a String, and one builds a
 * DBMarkSheetExamResults from two strings.
 */
package app.data;

import java.util.Date;

public interface DataTransformer {
    String transformDateStringTokyoTZ(Date date);

    String transformExamStepNumberToStepName(int stepNumber);

    DBMarkSheetExamResults transformDBMarkSheetExamResults(String examData, String resultData);

    String formatBookUsageEntity(String entity);

    String replaceJsonDataIfNeeded(String jsonData);

    String transformDBBookUsageJsonData(String jsonData);
}
