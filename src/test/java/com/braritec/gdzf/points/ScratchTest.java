package com.braritec.gdzf.points;

import android.view.View;
import com.braritec.gdzf.R;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.view.user.activity.JiFen2Activity;
import com.google.gson.JsonObject;
import org.junit.Test;

public class ScratchTest extends PointsTestBase {
    @Test
    public void sign() {
        JsonObject me = logIn(member("13800001111", "小明", 1500, "0.00"));
        System.err.println("DBG reply " + call(me, "Api/Member/pointCenter"));
        JiFen2Activity centre = start(JiFen2Activity.class);
        for (int i = 0; i < 30; i++) { idle(); try { Thread.sleep(100);} catch (Exception e) {} }
        System.err.println("DBG text " + text(centre, R.id.tv_guodong_jifen2) + " toast " + toast());
        waitFor(() -> "1500".equals(text(centre, R.id.tv_guodong_jifen2)));
        tap(centre, R.id.tv1_renwu_jifen2);
        View sign = shownDialog(centre, "day");
        System.err.println("DBG view " + sign + " img " + sign.findViewById(R.id.image_sign_sign_dialog));
        tap(sign, R.id.image_sign_sign_dialog);
        for (int i = 0; i < 50; i++) { idle(); try { Thread.sleep(100);} catch (Exception e) {} }
        System.err.println("DBG signs " + Store.table("point_signs") + " toast " + toast() + " note " + text(sign, R.id.tv_note_sign_dialog) + " posted " + posted);
    }
}
