/*
 * Activity-result contract that opens the course list and returns the chosen course id, or -1 when
 * nothing usable came back.
 */
package app.course;

import android.app.Activity;
import android.content.Intent;

import android.content.Context;

import androidx.activity.result.contract.ActivityResultContract;

import com.prinovik.vide.framework.learn.CourseListActivity;

public final class CourseListContract extends ActivityResultContract<Object, Integer> {

  @Override
  public final Intent createIntent(Context component, Object input) {
    return new Intent(component, CourseListActivity.class);
  }

  @Override
  public final Integer parseResult(int resultCode, Intent intent) {
    // RESULT_OK with an intent that lacks select_course_id also yields -1.
    return resultCode != Activity.RESULT_OK || intent == null ? -1 : intent.getIntExtra(
      "select_course_id", -1
    );
  }

}
