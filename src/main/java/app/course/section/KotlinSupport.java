package app.course.section;

import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the pages of a fetched section. A page JSON holds its "type" and an "elementList" of
 * content items, each {"type": n, "data": {...}}.
 */
public final class KotlinSupport {

    /**
     * Items whose type MetadataFactory does not know are skipped. Each item gets the section's
     * serial as resourceId, so its relative URLs resolve against the section's base URL.
     */
    public static Page parsePage(JSONObject pageJson, Section section) {
        Page page = new Page(pageJson.optInt("type", -1));
        JSONArray elements = pageJson.optJSONArray("elementList");
        if (elements != null) {
            for (int i = 0; i < elements.length(); i++) {
                JSONObject element = elements.optJSONObject(i);
                if (element == null) {
                    continue;
                }
                BaseCourseMetadata item = BaseCourseMetadata.MetadataFactory.create(element.optInt("type", -1), element);
                if (item != null) {
                    item.resourceId = section.serial;
                    page.items.add(item);
                }
            }
        }
        return page;
    }
}
