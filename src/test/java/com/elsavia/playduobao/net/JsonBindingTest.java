/*
 * Checks how JsonUtil binds JSON text to the app's reply and request classes, in both directions.
 * On reading it covers nested lists and objects, a numeric string read as a number, a missing
 * array left null, an ignored unknown key and a data object kept as raw text. On writing it covers
 * request keys and a null value left out, and malformed input must raise IllegalArgumentException.
 */
package com.elsavia.playduobao.net;

import com.elsavia.playduobao.product.response.ProductListResponse;
import com.elsavia.playduobao.shareorder.action.CommitShowOffAction;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.bd.aide.lib.json.JsonUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The JsonKey binding that every reply and request rests on. */
@RunWith(RobolectricTestRunner.class)
public class JsonBindingTest {

    @Test
    public void bindsNestedObjectsListsAndRawText() throws Exception {
        ProductListResponse list = JsonUtil.fromJson("{\"products\":[{\"productId\":101,\"name\":\"手机\","
                + "\"screenImages\":[\"a.png\",\"b.png\"],\"price\":\"6\"},{\"productId\":102}],"
                + "\"pagination\":{\"page\":2,\"pageSize\":10,\"totalCount\":23},\"unknown\":1}", ProductListResponse.class);
        assertEquals(2, list.mProducts.size());
        assertEquals(101, list.mProducts.get(0).productId);
        assertEquals("手机", list.mProducts.get(0).name);
        assertEquals(Arrays.asList("a.png", "b.png"), list.mProducts.get(0).screenImages);
        // The price arrives as the string "6" yet reads as the number 6.
        assertEquals(6, list.mProducts.get(0).price);
        // The second product has no screenImages key, so its list stays null rather than empty.
        assertNull(list.mProducts.get(1).screenImages);
        assertEquals(2, list.pagination.page);
        assertEquals(23, list.pagination.totalCount);

        ServerReply reply = JsonUtil.fromJson("{\"data\":{\"carts\":[]},\"hasWin\":1}", ServerReply.class);
        // data is kept as raw JSON text, so it is parsed again to reach the carts array.
        assertEquals("[]", new JSONObject(reply.data).getJSONArray("carts").toString());
        assertEquals(1, reply.hasWin);
    }

    @Test
    public void writesRequestParametersByTheirKeys() throws Exception {
        CommitShowOffAction action = CommitShowOffAction.newInstance(101, 20001, "标题", null, Arrays.asList(7, 8));
        JSONObject params = new JSONObject(JsonUtil.toJson(action));
        assertEquals(101, params.getLong("productId"));
        assertEquals("标题", params.getString("title"));
        assertEquals(8, params.getJSONArray("imageIds").getInt(1));
        // content is absent from the output rather than written as a JSON null.
        assertEquals(false, params.has("content"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesMalformedJson() {
        // The input ends inside the array.
        JsonUtil.fromJson("{\"products\":[", ProductListResponse.class);
    }
}
