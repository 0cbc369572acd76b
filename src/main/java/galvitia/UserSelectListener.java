/*
 * Callback with one method that receives five strings.
 */
package galvitia;

public interface UserSelectListener {
    void onResult(String str, String str2, String str3, String str4, String str5);
}
