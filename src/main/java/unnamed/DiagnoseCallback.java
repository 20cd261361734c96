/*
 * Receives a diagnose run's progress in order: the start, each check's start and result, then the
 * overall result with every item result as a JSON array, the delay and a success flag.
 */
package unnamed;

import com.bytedance.topgo.base.diagnose.DiagnoseCheckType;
import com.bytedance.topgo.base.diagnose.DiagnoseItemResult;

import org.json.JSONArray;

/**
 * Progress of a CardDiagnoseTask run, called on the task's thread.
 */
public interface DiagnoseCallback {
    void onDiagnoseStart();

    void onItemStart(DiagnoseCheckType type);

    void onItemComplete(DiagnoseCheckType type, DiagnoseItemResult result);

    void onDiagnoseEnd(DiagnoseItemResult result, JSONArray results, long delay, boolean success);
}
