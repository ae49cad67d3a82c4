/*
 * Holds UI strings as two-entry arrays, with the Vietnamese text at 0 and the English at 1, plus
 * index as a shared static selector that starts at 0. Only the back and exit labels are public.
 */
package unnamed;

public final class Labels {
    
  public static int index = 0;
    
  
  public static final String[] backLabel = {"Quay lại", "Back"};
  public static final String[] exitLabel = {"Thoát", "Exit"};
   
    private static final String pass[] =  {"Mật Khẩu", "PassWord"};
    private static final String avl[] =  {"Đăng nhập ẩn", "Avaliable" };
    private static final String login[] =  {"Đăng nhập", "Login" };
    private static final String logout[] =  {"Đăng xuất", "Logout" };
    private static final  String remi[] =  {"Nhớ lại", "Remind" };
    private static final  String quenpass[] =  {"Quên mật khẩu", "Lost Pass" };
    private static final  String select[] =  {"Chọn", "Select" };
    private static final String cancel[] =  {"Huỷ", "Cancel" };
    private static final String close[] =  {"Đóng", "Close" };
    private static final String clear[] =  {"Xoá", "Clear" };
    private static final String down[] =  {"Tải", "DownLoad" };
}
