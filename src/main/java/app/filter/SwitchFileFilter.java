package app.filter;

import com.rendara.data.UsrInfo;
import com.rendara.utils.MacGenType;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 根據類型選擇文件名過濾規則
 */
public final class SwitchFileFilter implements FilenameFilter {

    public static final SwitchFileFilter usrFilter = new SwitchFileFilter(0);
    public static final SwitchFileFilter macFilter = new SwitchFileFilter(1);

    public final int type;
    public SwitchFileFilter(int type) {
        this.type = type;
    }

    @Override
    public final boolean accept(File dir, String name) {
        // Type 0 checks user files; type 1 and every other value fall through to the MAC file
        // check.
        switch (type){
            case 0:
                return UsrInfo.isUsrFile(dir,name);
            case 1:
            default:
                return MacGenType.isMacFile(dir,name);
        }
    }
}
