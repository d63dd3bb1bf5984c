/*
 * Builds a file upload request for the current user and sends it asynchronously through
 * HttpClientHelper.postAsyn. It reads the visit id and user id from DataManager, serialises them
 * with a source marker into a JSON string, and signs that string with an MD5 hash. Each file is
 * paired by position with a form key. The server's reply goes to the caller's callback.
 */
package unnamed;

import com.google.gson.Gson;
import com.my.baselibrary.base.BaseApplication;
import com.my.baselibrary.manage.datamanage.DataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AvatarUploader {
    private static AvatarUploader instance;
    /**
     * One shared instance is created on the first call and reused after that.
     */
    public static AvatarUploader getIns()
    {
        if (instance==null)
        {
            instance=new AvatarUploader();
        }
        return instance;
    }
    public void uploadAvatar(List<File> avatarFiles,int userId, com.my.baselibrary.net.HttpClientHelper.ResultCallback<String> generalCallback)
    {
        try {



        Map<String ,Object> mapMOdel=new HashMap<>();
        mapMOdel.put("visitId", DataManager.getInstance(BaseApplication.getContext()).getUser().getVisit_id());
        mapMOdel.put("userId",""+DataManager.getInstance(BaseApplication.getContext()).getUserID());
        mapMOdel.put("from","APP");
            Gson gson= new Gson();
            // The JSON text is used twice, in the signature and as the "param" field, so both must
            // come from this one string.
            String jsonData=gson.toJson(mapMOdel);
            // request signature: md5 over method name, params and salt
            String sqMD5= Md5Utils.md5("method"+"fileUpload/saveFileInfo"+"param"+jsonData+"SIGN_SALT").toLowerCase();
            List<String> fileUploadUrlWithNameList=new ArrayList<>();
            String urlToUpload="https://upload.example/hrm/uploadFileForApp.do";
        if (avatarFiles!=null&&avatarFiles.size()>0)
        {
            for (int i=0;i<avatarFiles.size();i++)
            {
                AppLog.warn("upfile",avatarFiles.get(i).getName());
                // Keys are "file0", "file1" and so on, so files[i] is sent under
                // fileKeyNameArray[i].
                fileUploadUrlWithNameList.add("file" + i);
            }
        }
        File [] files=avatarFiles.toArray(new File[0]);
            String[] fileKeyNameArray=fileUploadUrlWithNameList.toArray(new String[0]);
            AppLog.warn("upfile",urlToUpload+"-----"+sqMD5);
            com.my.baselibrary.net.HttpClientHelper.postAsyn(urlToUpload, generalCallback,
                                                    files, fileKeyNameArray
                                                    ,new com.my.baselibrary.net.HttpClientHelper.Param("method","fileUpload/saveFileInfo"),new com.my.baselibrary.net.HttpClientHelper.Param("param", jsonData)
                                            ,new com.my.baselibrary.net.HttpClientHelper.Param("sign",sqMD5));

        } catch (Exception e) {
            // Exceptions thrown while the request is built are only printed here and are not
            // passed to generalCallback.
            e.printStackTrace();
        }
    }
}
