/*
 * Converts between maps and org.json objects, and turns server JSON into the app's model objects
 * with Gson. The list parsers share one path: walk a JSONArray, turn each element back into text,
 * let Gson build one model from it through a TypeToken, and append the result in array order. All
 * methods are static and keep no state, and each call creates its own Gson. JSONException is
 * caught and printed inside the methods, so callers get partial lists, null or DEFAULT_INT rather
 * than an exception. Gson syntax errors are not caught.
 */
package com.qualerix.ecbao.core.http;

import com.qualerix.ecbao.core.beans.Store;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.qualerix.ecbao.core.model.BindModel;
import com.qualerix.ecbao.core.model.BindPlantformModel;
import com.qualerix.ecbao.core.model.BindStoreModel;
import com.qualerix.ecbao.core.model.CategoryMain;
import com.qualerix.ecbao.core.model.CommissionModel;
import com.qualerix.ecbao.core.model.FiguresModel;
import com.qualerix.ecbao.core.model.FittingsModel;
import com.qualerix.ecbao.core.model.HomeDataModel;
import com.qualerix.ecbao.core.model.MessageMoel;
import com.qualerix.ecbao.core.model.SaleFiguresItemModel;
import com.qualerix.ecbao.core.model.SaleFiguresModel;
import com.qualerix.ecbao.core.model.StoreDetailModel;
import com.qualerix.ecbao.core.model.WareModel;
import com.qualerix.ecbao.core.model.WareSkuModel;
import com.qualerix.ecbao.utils.EcBaoLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	/**
	 * Returned by parseSingleJsonInt when the key is missing or cannot be read as an int. A stored
	 * value of -10000 looks the same as a failure.
	 */
	public static final int DEFAULT_INT = -10000;

	public static JSONObject createJson(Map<String, Object> params) {
		// A null map yields null, not an empty object.
		if (params == null) {
			return null;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			Set<Entry<String, Object>> sets = params.entrySet();
			for (Entry<String, Object> entry : sets) {
				// Values are put in unchanged. If put throws, the loop stops and the entries added
				// so far are still returned.
				jsonObject.put(entry.getKey(), entry.getValue());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * Flattens one level: array values pass through parseJsonArray, and every other value becomes
	 * its string form via optString. For example, {"a":1,"b":[{"x":"y"}]} gives a="1" and
	 * b={x="y"}; a nested object becomes its JSON text.
	 */
	public static Map<String, Object> parseJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		Map<String, Object> result = new HashMap<String, Object>();
		Iterator<String> i = json.keys();
		while (i.hasNext()) {
			String key = i.next();
			JSONArray array = json.optJSONArray(key);
			if (array != null) {
				result.put(key, parseJsonArray(array));
			} else {
				result.put(key, json.optString(key));
			}
		}
		return result;
	}

	/**
	 * Merges an array of objects into one map, taking only the first key that each element's
	 * iterator yields. A later element with the same key overwrites an earlier one, so
	 * [{"k":"1"},{"k":"2"}] gives k="2". Empty objects add nothing, and every element must be a
	 * JSONObject for the cast to succeed.
	 */
	private static Map<String, String> parseJsonArray(JSONArray array) {
		if (array == null) {
			return null;
		}
		Map<String, String> result = new HashMap<String, String>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = (JSONObject) array.opt(i);
			Iterator<String> iterator = json.keys();
			if (iterator.hasNext()) {
				String key = iterator.next();
				result.put(key, json.optString(key));
			}
		}
		return result;
	}

	public static void parseJsonBase(String jsonStr) {
	}

	public static User parseJson2User(String data) {
		Gson gson = new Gson();
		// The anonymous TypeToken subclass captures the target type for Gson. Null or empty input
		// makes Gson return null, and malformed JSON throws out of this method.
		Type type = new TypeToken<User>() {
		}.getType();
		return gson.fromJson(data, type);
	}

	public static HomeDataModel parseJsonHomeContent(String data) {
		Gson gson = new Gson();
		Type type = new TypeToken<HomeDataModel>() {
		}.getType();
		return gson.fromJson(data, type);
	}

	/**
	 * 解析店铺管理的店铺集合
	 * 
	 * @param shopManagerList
	 * @return
	 */
	public static ArrayList<StoreDetailModel> parseJsonStoreManagers(
			JSONArray shopManagerList) {
		ArrayList<StoreDetailModel> storesManagers = new ArrayList<StoreDetailModel>();
		for (int i = 0; i < shopManagerList.length(); i++) {

			JSONObject obj = (JSONObject) shopManagerList.opt(i);
			Gson gson = new Gson();
			Type type = new TypeToken<StoreDetailModel>() {
			}.getType();
			StoreDetailModel temp_result = gson.fromJson(obj.toString(), type);
			// setState(true) runs after Gson has filled the object, so every entry is marked true
			// whatever the JSON held.
			temp_result.setState(true);
			// Logs each entry's special id at error level through EcBaoLogger.
			EcBaoLogger.e("JSON", temp_result.getSpecial_id());
			storesManagers.add(temp_result);
		}

		return storesManagers;
	}

	/**
	 * 解析店铺集合
	 * 
	 * @param shopArray
	 * @return
	 */
	public static ArrayList<Store> parseJsonStores(JSONArray shopArray) {
		// Follows the same path as parseJsonStoreManagers but produces Store objects, each also
		// forced to state true and logged.
		ArrayList<Store> stores = new ArrayList<Store>();
		for (int i = 0; i < shopArray.length(); i++) {

			JSONObject obj = (JSONObject) shopArray.opt(i);
			Gson gson = new Gson();
			Type type = new TypeToken<Store>() {
			}.getType();
			Store temp_result = gson.fromJson(obj.toString(), type);
			temp_result.setState(true);
			EcBaoLogger.e("JSON", temp_result.getSpecial_id());
			stores.add(temp_result);
		}

		return stores;
	}

	/**
	 * 解析记账系统的类目条目
	 * 
	 * @param obj
	 * @return
	 */
	public static ArrayList<CategoryMain> parseJsonCategoryLists(JSONArray obj) {
		// Follows the same path with no state change and no logging.
		ArrayList<CategoryMain> lists = new ArrayList<CategoryMain>();

		for (int i = 0; i < obj.length(); i++) {

			JSONObject jobject = (JSONObject) obj.opt(i);
			Gson gson = new Gson();
			Type type = new TypeToken<CategoryMain>() {
			}.getType();
			CategoryMain temp_result = gson.fromJson(jobject.toString(), type);
			lists.add(temp_result);
		}

		return lists;
	}

	/**
	 * 解析所有绑定状态（包括所有平台，其中的销售渠道，绑定状态等）
	 * 
	 */
	public static BindModel parseJsonBinding(JSONObject json) {

		// Platforms from author_emnu are added before stores from bind_static_ary. Both steps sit
		// in one try block, so a failure in the first also skips the second.
		BindModel bindModel = new BindModel();

		// Read before the try with optJSONArray, so a missing key gives null, which the store
		// loop's condition checks.
		JSONArray bind_static_ary = json.optJSONArray("bind_static_ary");

		try {
			// getJSONObject throws when author_emnu is absent or is not an object. The catch then
			// skips the store loop as well, and the model is returned with nothing added.
			JSONObject author_emnu = json.getJSONObject("author_emnu");

			Iterator<String> it = author_emnu.keys();
			// Platforms are added in key iteration order, which org.json does not tie to the order
			// in the server's text.
			while (it.hasNext()) {

				// Each value under author_emnu must be an object. One that is not aborts the
				// remaining platforms and all stores.
				JSONObject bindjson = author_emnu.getJSONObject(it.next()
						.toString());

				BindPlantformModel bindPlantformModel = paresJsonBindPlantformModel(bindjson);
				// Any num sent by the server is overwritten with 0.
				bindPlantformModel.setNum(0);
				bindModel.getAuthor_emnu().add(bindPlantformModel);

			}

			// 绑定店铺的集合
			for (int i = 0; bind_static_ary != null && i < bind_static_ary.length(); i++) {

				Gson gson = new Gson();
				Type type = new TypeToken<BindStoreModel>() {
				}.getType();
				BindStoreModel store = gson.fromJson(bind_static_ary
						.getJSONObject(i).toString(), type);
				bindModel.getBind_static_ary().add(store);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Returned even after a caught exception, holding whatever was added before it.
		return bindModel;

	}

	private static BindPlantformModel paresJsonBindPlantformModel(JSONObject json) {
		Gson gson = new Gson();
		Type type = new TypeToken<BindPlantformModel>() {
		}.getType();
		BindPlantformModel mBindPlantformModel = gson.fromJson(json.toString(),
				type);
		return mBindPlantformModel;
	}

	/**
	 * 解析佣金设置的佣金列表
	 * 
	 * @param datas
	 * @return
	 */
	public static ArrayList<CommissionModel> paresJsonCommissonList(JSONArray datas) {

		ArrayList<CommissionModel> lists = new ArrayList<CommissionModel>();

		for (int i = 0; i < datas.length(); i++) {

			Gson gson = new Gson();
			Type type = new TypeToken<CommissionModel>() {
			}.getType();
			CommissionModel temp_result;
			// The try sits inside the loop, so an element that is not an object is skipped and the
			// rest are kept. The returned list can therefore be shorter than the array.
			try {
				temp_result = gson.fromJson(datas.getJSONObject(i).toString(),
						type);
				lists.add(temp_result);
			} catch (JSONException e) {

				e.printStackTrace();
			}

		}

		return lists;
	}

	/**
	 * 货品管理的货品列表（sku 等）
	 * 
	 * @param datas
	 * @return
	 */
	public static ArrayList<WareModel> paresJsonWareList(JSONArray datas) {
		// Uses the same per-element skip rule as paresJsonCommissonList, producing WareModel
		// entries.
		ArrayList<WareModel> lists = new ArrayList<WareModel>();
		for (int i = 0; i < datas.length(); i++) {

			Gson gson = new Gson();
			Type type = new TypeToken<WareModel>() {
			}.getType();
			WareModel temp_result;
			try {
				temp_result = gson.fromJson(datas.getJSONObject(i).toString(),
						type);
				lists.add(temp_result);
			} catch (JSONException e) {

				e.printStackTrace();
			}

		}

		return lists;
	}

	/**
	 * 货品管理的单个sku编辑的集合
	 * 
	 * @param datas
	 * @return
	 */
	public static ArrayList<WareSkuModel> paresJsonWareSkuList(JSONArray datas) {
		// Uses the same per-element skip rule, producing WareSkuModel entries.
		ArrayList<WareSkuModel> lists = new ArrayList<WareSkuModel>();
		for (int i = 0; i < datas.length(); i++) {

			Gson gson = new Gson();
			Type type = new TypeToken<WareSkuModel>() {
			}.getType();
			WareSkuModel temp_result;
			try {
				temp_result = gson.fromJson(datas.getJSONObject(i).toString(),
						type);
				lists.add(temp_result);
			} catch (JSONException e) {

				e.printStackTrace();
			}

		}

		return lists;
	}

	/**
	 * 配件列表的解析
	 * 
	 * @param fittingsArray
	 * @return
	 */
	public static ArrayList<FittingsModel> paresJsonFittingsList(
			JSONArray fittingsArray) {
		// Uses the same per-element skip rule, producing FittingsModel entries.
		ArrayList<FittingsModel> lists = new ArrayList<FittingsModel>();
		for (int i = 0; i < fittingsArray.length(); i++) {

			Gson gson = new Gson();
			Type type = new TypeToken<FittingsModel>() {
			}.getType();
			FittingsModel temp_result;
			try {

				temp_result = gson.fromJson(fittingsArray.getJSONObject(i)
						.toString(), type);

				lists.add(temp_result);
			} catch (JSONException e) {

				e.printStackTrace();
			}

		}

		return lists;
	}

	/**
	 * 消息列表的解析
	 * 
	 * @param messageArray
	 * @return
	 */
	public static ArrayList<MessageMoel> paresJsonMessagesList(
			JSONArray messageArray) {
		// Uses the same per-element skip rule, producing MessageMoel entries.
		ArrayList<MessageMoel> lists = new ArrayList<MessageMoel>();
		for (int i = 0; i < messageArray.length(); i++) {

			Gson gson = new Gson();
			Type type = new TypeToken<MessageMoel>() {
			}.getType();
			MessageMoel temp_result;
			try {

				temp_result = gson.fromJson(messageArray.getJSONObject(i)
						.toString(), type);

				lists.add(temp_result);
			} catch (JSONException e) {

				e.printStackTrace();
			}

		}

		return lists;
	}

	/**
	 * 销售图表
	 * 
	 * @param saleObj
	 * @return
	 */
	public static FiguresModel<SaleFiguresItemModel> paresJsonSaleFiguresList(
			JSONObject saleObj) {
		// The object created here is replaced by Gson's result, which is read with the
		// SaleFiguresModel type token.
		FiguresModel<SaleFiguresItemModel> saleFiguresModel = new FiguresModel<SaleFiguresItemModel>();
		Gson gson = new Gson();
		Type type = new TypeToken<SaleFiguresModel>() {
		}.getType();
		saleFiguresModel = gson.fromJson(saleObj.toString(), type);
		return saleFiguresModel;

	}

	/**
	 * 货品图表
	 * 
	 * @param saleObj
	 * @return
	 */
	public static SaleFiguresModel paresJsonWareFiguresList(JSONObject saleObj) {
		// Works the same way as paresJsonSaleFiguresList but is declared to return
		// SaleFiguresModel. The first instance is likewise replaced.
		SaleFiguresModel saleFiguresModel = new SaleFiguresModel();
		Gson gson = new Gson();
		Type type = new TypeToken<SaleFiguresModel>() {
		}.getType();
		saleFiguresModel = gson.fromJson(saleObj.toString(), type);
		return saleFiguresModel;

	}

	/**
	 * 获取上传后服务器返回的图片url
	 * 
	 * @param obj
	 * @return
	 */
	public static String parseFaceUrl(Object obj) {
		// obj must be a JSONObject. Returns null unless it holds result.path; for example,
		// {"result":{"path":"p"}} gives "p".
		JSONObject json = (JSONObject) obj;
		String result=null;
		try {
			result = json.getJSONObject(JsonKey.RESULT).getString("path");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析不成复杂样式的字符串返回值
	 * 
	 * @param obj
	 * @return
	 */
	public static String parseSingleJsonString(Object obj, String keystr) {
		String result = null;
		try {
			// Goes through obj.toString(), so either a JSON String or a JSONObject works. A
			// missing key or unparsable text returns null.
			JSONObject json = new JSONObject(obj.toString());
			result = json.getString(keystr).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析单个int字符串
	 * 
	 * @param obj
	 * @return
	 */
	public static int parseSingleJsonInt(Object obj, String keystr) {
		int result = DEFAULT_INT;
		try {
			JSONObject json = new JSONObject(obj.toString());
			// getInt also converts numeric strings, so {"n":"12"} gives 12. {"n":"abc"} or a
			// missing n leaves DEFAULT_INT.
			result = json.getInt(keystr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
