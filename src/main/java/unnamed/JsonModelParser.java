/*
 * Turns server JSON, given as org.json objects, arrays or raw text, into the app's model beans,
 * mostly by handing each object's text to Gson with a TypeToken. The TypeToken keeps generic
 * arguments such as SaleFiguresModel<SendFiguresItemModel>. Three input shapes recur: a JSONArray
 * mapped element by element into a list, a JSONObject whose keys are ids and whose values are
 * records (the key is copied onto each bean), and a single object mapped whole. Many methods catch
 * JSONException, print it and return what was built so far, so callers can get partial or default
 * results instead of an exception; Gson's own parse errors are not caught. Two helpers, createJson
 * and parseJson, convert between maps and JSON objects, and no method keeps state between calls.
 */
package unnamed;

import com.qualerix.ecbao.core.beans.Store;
import com.qualerix.ecbao.core.model.BaseResultModel;
import com.qualerix.ecbao.core.model.BindModel;
import com.qualerix.ecbao.core.model.BindPlantformModel;
import com.qualerix.ecbao.core.model.BindStoreModel;
import com.qualerix.ecbao.core.model.CategoryMain;
import com.qualerix.ecbao.core.model.CommissionModel;
import com.qualerix.ecbao.core.model.EmailMatericalModel;
import com.qualerix.ecbao.core.model.FittingsModel;
import com.qualerix.ecbao.core.model.HomeDataModel;
import com.qualerix.ecbao.core.model.MarginFiguresItemModel;
import com.qualerix.ecbao.core.model.MarginModel;
import com.qualerix.ecbao.core.model.MaterialModel;
import com.qualerix.ecbao.core.model.MessageMoel;
import com.qualerix.ecbao.core.model.OrderStoreModel;
import com.qualerix.ecbao.core.model.OrdersModel;
import com.qualerix.ecbao.core.model.RefundModel;
import com.qualerix.ecbao.core.model.RefundWareDetailModel;
import com.qualerix.ecbao.core.model.RefundWareModel;
import com.qualerix.ecbao.core.model.SaleDetailModel;
import com.qualerix.ecbao.core.model.SaleFiguresItemModel;
import com.qualerix.ecbao.core.model.SaleFiguresModel;
import com.qualerix.ecbao.core.model.SendFiguresItemModel;
import com.qualerix.ecbao.core.model.SendFiguresModel;
import com.qualerix.ecbao.core.model.StoreDetailModel;
import com.qualerix.ecbao.core.model.TransactionCostModel;
import com.qualerix.ecbao.core.model.TransactionItemModel;
import com.qualerix.ecbao.core.model.WaiteSendModel;
import com.qualerix.ecbao.core.model.WareAnalyseDetailModel;
import com.qualerix.ecbao.core.model.WareFiguresItemModel;
import com.qualerix.ecbao.core.model.WareModel;
import com.qualerix.ecbao.core.model.WareSaleDetailModel;
import com.qualerix.ecbao.core.model.WareSkuModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonModelParser {
	
	/**
	 * bind_plantform 绑定的电商平台
	 */
	private static BindPlantformModel parseBindPlantform(JSONObject json){
		// Maps one platform entry of author_emnu; parseJsonBinding is its only caller, and it
		// resets the count afterwards.
		BindPlantformModel r = null;
		Gson gson = new Gson();
		Type type = new TypeToken<BindPlantformModel>() {  
		}.getType();
		r = gson.fromJson(json.toString(), type);
		return r;
	}

	// only the first key of each array element is taken
	private static Map<String, String> parseStringMap(JSONArray array){
		Map<String,String> map = null;
		if (array == null) {
			return null;
		}else {
			map = new HashMap<String, String>();
			for (int i = 0; i < array.length(); i++) {
				// Elements are assumed to be JSON objects; any other element fails this cast.
				JSONObject object = (JSONObject) array.opt(i);
				Iterator<String> dataKeyIterator = object.keys();
				if (dataKeyIterator.hasNext()){
					String key2 = dataKeyIterator.next();
					// Keys repeated across elements overwrite earlier ones, e.g.
					// [{"a":"1"},{"a":"2"}] gives {a=2}.
					map.put(key2, object.optString(key2));
				}
			}
		}
		return map;
	}
	
	
	/**
	 * A null map gives null, not an empty object.
	 */
	public static JSONObject createJson(Map<String,Object> map){
		JSONObject object = null;
		if (map == null) {
			return null;
		}else {
			object = new JSONObject();
			
			try {
				// One try wraps the whole loop, so if put throws (for example on a NaN or infinite
				// Double value), copying stops there and the object keeps only the entries put
				// before it, in the map's iteration order.
				for (Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator(); it.hasNext();) {
					Map.Entry<String, Object> entry = it.next();
					object.put(entry.getKey(), entry.getValue());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return object;
		
	}
	
	/**
	 * json must not be null; an element that is not a JSON object is printed and skipped, so the
	 * list can be shorter than the array.
	 */
	public static ArrayList<CommissionModel> paresJsonCommissonList(JSONArray json){
		ArrayList<CommissionModel> r = new ArrayList<CommissionModel>();
		for (int i = 0; i < json.length(); i++) {
			CommissionModel model = null;
			Gson gson = new Gson();
			Type type = new TypeToken<CommissionModel>() {  
			}.getType();
			try {
				model = gson.fromJson(json.getJSONObject(i).toString(), type);
				r.add(model);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return r;
	}
	
	/**
	 * One Gson call maps the whole object; the anonymous TypeToken subclass carries the
	 * SendFiguresItemModel argument so list items become that class, and the instance created
	 * first is replaced by Gson's result.
	 */
	public static SendFiguresModel<SendFiguresItemModel> paresJsonDaySendFiguresList(JSONObject json){
		SendFiguresModel<SendFiguresItemModel> sendFiguresModel = new SendFiguresModel<SendFiguresItemModel>();
		Gson gson = new Gson();
		Type type = new TypeToken<SendFiguresModel<SendFiguresItemModel>>(){}.getType();
		sendFiguresModel = gson.fromJson(json.toString(), type);
		return sendFiguresModel;
	}
	
	/**
	 * Same element-by-element pattern as paresJsonCommissonList: non-object elements are skipped.
	 */
	public static ArrayList<FittingsModel> paresJsonFittingsList(JSONArray json){
		ArrayList<FittingsModel> r = new ArrayList<FittingsModel>();
		for (int i = 0; i < json.length(); i++) {
			FittingsModel model = null;
			Gson gson = new Gson();
			Type type = new TypeToken<FittingsModel>() {  
			}.getType();
			try {
				model = gson.fromJson(json.getJSONObject(i).toString(), type);
				r.add(model);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return r;
	}
	
	/**
	 * Reads "list" as an object keyed by shop id, maps each value to an item tagged with its key,
	 * and totals profit and sale across shops. E.g. list
	 * {"7":{"profit":"1.5","sale":"10"},"9":{"profit":"2","sale":"5"}} gives all_margin "3.5" and
	 * all_sale "15.0".
	 */
	public static SaleFiguresModel<MarginFiguresItemModel> paresJsonMarginFiguresList(JSONObject json){
		SaleFiguresModel<MarginFiguresItemModel> marginModel = new SaleFiguresModel<MarginFiguresItemModel>();
		JSONObject data_main;
		try {
			data_main = json.getJSONObject("list");
			Iterator<String> dataKeyIterator = data_main.keys();
			double all_profit = 0;
			double all_sale = 0;
			while (dataKeyIterator.hasNext()) {
				Gson gson = new Gson();
				Type type = new TypeToken<MarginFiguresItemModel>(){}.getType();
				String key2 = dataKeyIterator.next().toString();
				JSONObject obj = data_main.getJSONObject(key2);
				MarginFiguresItemModel bean = gson.fromJson(obj.toString(), type);
				bean.setShop_id(key2);
				marginModel.getList().add(bean);
				// Amounts are summed as doubles from the string fields; a null or empty profit or
				// sale is left out of the sum, while any other non-numeric value throws an
				// unchecked exception out of this method, since only JSONException is caught.
				if (!StringUtils.isEmpty(bean.getProfit())) {
					all_profit += Double.valueOf(bean.getProfit());
				}
				if (!StringUtils.isEmpty(bean.getSale())) {
					all_sale += Double.valueOf(bean.getSale());
				}
			}
			// Times are read only after the loop, so a missing start_time or end_time jumps to the
			// catch with all items added but before either total is set.
			marginModel.setStart_time(json.getString("start_time"));
			marginModel.setEnd_time(json.getString("end_time"));
			marginModel.setAll_margin(String.valueOf(all_profit));
			marginModel.setAll_sale(String.valueOf(all_sale));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return marginModel;
	}
	
	/**
	 * Same element-by-element pattern as paresJsonCommissonList.
	 */
	public static ArrayList<MessageMoel> paresJsonMessagesList(JSONArray json){
		ArrayList<MessageMoel> r = new ArrayList<MessageMoel>();
		for (int i = 0; i < json.length(); i++) {
			MessageMoel model = null;
			Gson gson = new Gson();
			Type type = new TypeToken<MessageMoel>() {  
			}.getType();
			try {
				model = gson.fromJson(json.getJSONObject(i).toString(), type);
				r.add(model);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return r;
	}
	
	/**
	 * Totals come straight from all_sale and all_num rather than being summed from the items.
	 */
	public static SaleFiguresModel<SaleFiguresItemModel> paresJsonMonthSendFiguresList(JSONObject json){
		SaleFiguresModel<SaleFiguresItemModel> sendFiguresModel = new SaleFiguresModel<SaleFiguresItemModel>();
		JSONObject data_main = null;
		Iterator<String> dataKeyIterator = null;
		try {
			data_main = json.getJSONObject("list");
			// A missing all_sale or all_num throws before keys() is reached, so no items are read
			// even when "list" exists.
			sendFiguresModel.setAll_sale( json.getString("all_sale"));
			sendFiguresModel.setAll_num(json.getString("all_num"));
			dataKeyIterator = data_main.keys();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If "list" is missing the catch above leaves the iterator null, and the loop is skipped.
		while (dataKeyIterator != null && dataKeyIterator.hasNext()) {
			Gson gson = new Gson();
			Type type = new TypeToken<SaleFiguresItemModel>(){}.getType();
			String key2 = dataKeyIterator.next().toString();
			SaleFiguresItemModel bean;
			try {
				// An entry whose value is not an object is printed and skipped, and the loop
				// continues.
				JSONObject obj = data_main.getJSONObject(key2);
				bean = gson.fromJson(obj.toString(), type);
				sendFiguresModel.getList().add(bean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return sendFiguresModel;
	}
	
	/**
	 * Same whole-object mapping as paresJsonDaySendFiguresList, with SaleFiguresItemModel as the
	 * item type.
	 */
	public static SaleFiguresModel<SaleFiguresItemModel> paresJsonSaleFiguresList(JSONObject json){
		SaleFiguresModel<SaleFiguresItemModel> sendFiguresModel = new SaleFiguresModel<SaleFiguresItemModel>();
		Gson gson = new Gson();
		Type type = new TypeToken<SaleFiguresModel<SaleFiguresItemModel>>(){}.getType();
		sendFiguresModel = gson.fromJson(json.toString(), type);
		return sendFiguresModel;
	}
	
	/**
	 * The input object is keyed by id; each key is stored on its bean as special_id, and values
	 * that are not objects are skipped.
	 */
	public static ArrayList<WaiteSendModel> paresJsonWaiteSendFiguresList(JSONObject json){
		ArrayList<WaiteSendModel> r = new ArrayList<WaiteSendModel>();
		Iterator<String> dataKeyIterator = json.keys();
		while (dataKeyIterator.hasNext()) {
			Gson gson = new Gson();
			Type type = new TypeToken<WaiteSendModel>(){}.getType();
			String key2 = dataKeyIterator.next().toString();
			try {
				JSONObject obj = json.getJSONObject(key2);
				WaiteSendModel bean = gson.fromJson(obj.toString(), type);
				bean.setSpecial_id(key2);
				r.add(bean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return r;
	}
	
	/**
	 * Same whole-object mapping, with WareFiguresItemModel as the item type.
	 */
	public static SaleFiguresModel<WareFiguresItemModel> paresJsonWareFiguresList(JSONObject json){
		SaleFiguresModel<WareFiguresItemModel> sendFiguresModel = new SaleFiguresModel<WareFiguresItemModel>();
		Gson gson = new Gson();
		Type type = new TypeToken<SaleFiguresModel<WareFiguresItemModel>>(){}.getType();
		sendFiguresModel = gson.fromJson(json.toString(), type);
		return sendFiguresModel;
	}
	
	public static ArrayList<WareModel> paresJsonWareList(JSONArray json){
		ArrayList<WareModel> r = new ArrayList<WareModel>();
		for (int i = 0; i < json.length(); i++) {
			WareModel model = null;
			Gson gson = new Gson();
			Type type = new TypeToken<WareModel>() {  
			}.getType();
			try {
				model = gson.fromJson(json.getJSONObject(i).toString(), type);
				r.add(model);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return r;
	}
	
	/**
	 * Builds the figures wrapper from a bare array: only its list is filled, and totals and times
	 * are left as the model's constructor set them.
	 */
	public static SaleFiguresModel<WareFiguresItemModel> paresJsonWarePurchaseFiguresList(JSONArray json){
		SaleFiguresModel<WareFiguresItemModel> warePurchaseModel = new SaleFiguresModel<WareFiguresItemModel>();
		for (int i = 0; i < json.length(); i++) {
			Gson gson = new Gson();
			Type type = new TypeToken<WareFiguresItemModel>(){}.getType();
			WareFiguresItemModel obj;
			try {
				obj = gson.fromJson(json.getJSONObject(i).toString(), type);
				warePurchaseModel.getList().add(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return warePurchaseModel;
	}
	
	/**
	 * Same element-by-element pattern as paresJsonCommissonList.
	 */
	public static ArrayList<WareSkuModel> paresJsonWareSkuList(JSONArray json){
		ArrayList<WareSkuModel> r = new ArrayList<WareSkuModel>();
		for (int i = 0; i < json.length(); i++) {
			WareSkuModel model = null;
			Gson gson = new Gson();
			Type type = new TypeToken<WareSkuModel>() {  
			}.getType();
			try {
				model = gson.fromJson(json.getJSONObject(i).toString(), type);
				r.add(model);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return r;
	}
	
	
	/**
	 * Expects o to be a JSONObject holding result.path; a missing key gives null, and an o of
	 * another type fails the cast.
	 */
	public static String parseFaceUrl(Object o){
		String url = null;
		JSONObject jsonObject = (JSONObject) o;
		try {
			url = jsonObject.getJSONObject("result").getString("path");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * Flattens one level: array values become maps through parseStringMap, and every other value,
	 * including nested objects and numbers, becomes its optString text. E.g.
	 * {"a":1,"b":[{"x":"y"}]} gives {a="1", b={x=y}}. A null json gives null.
	 */
	public static Map<String,Object> parseJson(JSONObject json){
		Map<String,Object> map = null;
		if (json == null) {
			return null;
		}else {
			map = new HashMap<String, Object>();
			Iterator<String> dataKeyIterator = json.keys();
			while (dataKeyIterator.hasNext()){
				String key2 = dataKeyIterator.next();
				JSONArray array = json.optJSONArray(key2);
				if(array != null){
					Map<String,String> map2 = parseStringMap(array);
					map.put(key2, map2);
				}else {
					map.put(key2, json.optString(key2));
				}
				
			}
		}
		return map;
	}
	
	/**
	 * Parses raw text directly; malformed JSON throws Gson's unchecked JsonSyntaxException.
	 */
	public static User parseJson2User(String json) {
		Gson gson = new Gson();
		Type type = new TypeToken<User>() {
		}.getType();
		User user = gson.fromJson(json, type);
		return user;
	}
	
	public static void parseJsonBase(String json) {
		
	}
	
	
	/**
	 * bind_static_ary is optional: optJSONArray gives null and the loop runs zero times.
	 * author_emnu is required: without it the catch returns a BindModel with both lists as its
	 * constructor left them.
	 */
	public static BindModel parseJsonBinding(JSONObject json) {
		BindModel result = new BindModel();
		JSONArray bindStoreAry = json.optJSONArray("bind_static_ary");
		try {
			JSONObject authorEmnu = json.getJSONObject("author_emnu");
			Iterator<String> dataKeyIterator = authorEmnu.keys();
			// Platform entries are read first, so a non-object value here also skips every bound
			// store below.
			while (dataKeyIterator.hasNext()) {
				String key = dataKeyIterator.next();
				BindPlantformModel model = parseBindPlantform(authorEmnu.getJSONObject(key.toString()));
				model.setNum(0);
				result.getAuthor_emnu().add(model);
			}

			// An element that is not an object ends the loop in the catch, keeping the stores
			// added before it.
			for (int i = 0; bindStoreAry != null && i < bindStoreAry.length(); i++) {
				Gson gson = new Gson();
				Type type = new TypeToken<BindStoreModel>() {
				}.getType();
				BindStoreModel bean = gson.fromJson(bindStoreAry.getJSONObject(i).toString(), type);
				result.getBind_static_ary().add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Unlike the paresJson list methods, nothing is caught here, and each element is cast to
	 * JSONObject without a check.
	 */
	public static ArrayList<CategoryMain> parseJsonCategoryLists(JSONArray json) {
		ArrayList<CategoryMain> categorys = new ArrayList<CategoryMain>();
		for (int i = 0; i < json.length(); i++) {
			JSONObject jsonCategory = (JSONObject) json.opt(i);

			Gson gson = new Gson();
			Type type = new TypeToken<CategoryMain>() {
			}.getType();
			CategoryMain bean = gson.fromJson(jsonCategory.toString(), type);
			categorys.add(bean);
		}
		return categorys;
	}
	
	
	public static EmailMatericalModel parseJsonEmailMatericalData(JSONObject jsonObj) {
		EmailMatericalModel data = new EmailMatericalModel();
		Gson gson = new Gson();
		Type type = new TypeToken<EmailMatericalModel>(){}.getType();
		data = gson.fromJson(jsonObj.toString(), type);
		return data;
	}
	
	/**
	 * 解析Home页面各种信息
	 */
	public static BaseResultModel<HomeDataModel> parseJsonHomeContent(String result){
		// The envelope's data field picks the path. If data is an object, the whole string is
		// mapped by Gson, typed data included; otherwise only message and state are copied by
		// hand. E.g. {"state":0,"message":"x","data":[]} takes the manual path because data is an
		// array.
		BaseResultModel<HomeDataModel> bean = new BaseResultModel<HomeDataModel>();
		JSONObject json = null;
		try {
			json = new JSONObject(result);
			if (json.optJSONObject("data") != null) {
				Gson gson = new Gson();
				Type type = new TypeToken<BaseResultModel<HomeDataModel>>(){}.getType();
				bean = gson.fromJson(result, type);
			}else {
				bean.setMessage(json.getString("message"));
				bean.setState(json.getInt("state"));
			}
		} catch (JSONException e) {
			// If the string was not valid JSON, json is still null here and the retry is skipped.
			if (json != null) {
				try {
					bean.setMessage(json.getString("message"));
					bean.setState(json.getInt("state"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * opt(i).toString() hands any kind of element to Gson, so a JSON null element becomes the text
	 * "null" and is added to the list as null.
	 */
	public static List<OrdersModel> parseJsonHomeDeliveryGoodsData(JSONArray json) {
		List<OrdersModel> datas = new ArrayList<OrdersModel>();
		for (int i = 0; i < json.length(); i++) {
			OrdersModel bean = new OrdersModel();
			Gson gson = new Gson();
			Type type = new TypeToken<OrdersModel>(){}.getType();
			bean = gson.fromJson(json.opt(i).toString(), type);
			datas.add(bean);
		}
		return datas;
	}
	
	/**
	 * The preset bean is discarded: the result is whatever Gson builds from the object's text; the
	 * single-object mappers below all follow this form.
	 */
	public static MarginModel parseJsonHomeMarginData(JSONObject jsonObj) {
		MarginModel data = new MarginModel();
		Gson gson = new Gson();
		Type type = new TypeToken<MarginModel>(){}.getType();
		data = gson.fromJson(jsonObj.toString(), type);
		return data;
	}
	
	public static MaterialModel parseJsonHomeMaterialData(JSONObject jsonObj) {
		MaterialModel data = new MaterialModel();
		Gson gson = new Gson();
		Type type = new TypeToken<MaterialModel>(){}.getType();
		data = gson.fromJson(jsonObj.toString(), type);
		return data;
	}
	
	public static SaleDetailModel parseJsonHomeSaleData(JSONObject jsonObj) {
		SaleDetailModel data = new SaleDetailModel();
		Gson gson = new Gson();
		Type type = new TypeToken<SaleDetailModel>(){}.getType();
		data = gson.fromJson(jsonObj.toString(), type);
		return data;
	}
	
	/**
	 * Overloaded with the array form below; which one runs depends on the static type of the
	 * argument.
	 */
	public static TransactionCostModel parseJsonHomeTransactionData(JSONObject jsonObj) {
		TransactionCostModel data = new TransactionCostModel();
		Gson gson = new Gson();
		Type type = new TypeToken<TransactionCostModel>(){}.getType();
		data = gson.fromJson(jsonObj.toString(), type);
		return data;
	}
	
	/**
	 * Same per-element pattern as parseJsonHomeDeliveryGoodsData: nothing is caught.
	 */
	public static List<TransactionItemModel> parseJsonHomeTransactionData(JSONArray json) {
		List<TransactionItemModel> datas = new ArrayList<TransactionItemModel>();
		for (int i = 0; i < json.length(); i++) {
			TransactionItemModel bean = new TransactionItemModel();
			Gson gson = new Gson();
			Type type = new TypeToken<TransactionItemModel>(){}.getType();
			bean = gson.fromJson(json.opt(i).toString(), type);
			datas.add(bean);
		}
		return datas;
	}
	
	public static WareAnalyseDetailModel parseJsonHomeWareAnalyseDetailData(JSONObject jsonObj) {
		WareAnalyseDetailModel data = new WareAnalyseDetailModel();
		Gson gson = new Gson();
		Type type = new TypeToken<WareAnalyseDetailModel>(){}.getType();
		data = gson.fromJson(jsonObj.toString(), type);
		return data;
	}
	
	public static List<OrderStoreModel> parseJsonOrderForStoreData(JSONArray json) {
		List<OrderStoreModel> datas = new ArrayList<OrderStoreModel>();
		for (int i = 0; i < json.length(); i++) {
			Gson gson = new Gson();
			Type type = new TypeToken<OrderStoreModel>(){}.getType();
			OrderStoreModel bean = gson.fromJson(json.opt(i).toString(), type);
			datas.add(bean);
		}
		return datas;
	}
	
	/**
	 * Keyed-object form of the overload above: each key is stored on its bean as special_id, and
	 * non-object values are skipped.
	 */
	public static List<OrderStoreModel> parseJsonOrderForStoreData(JSONObject json) {
		List<OrderStoreModel> datas = new ArrayList<OrderStoreModel>();
		Iterator<String> dataKeyIterator = json.keys();
		while (dataKeyIterator.hasNext()) {
			Gson gson = new Gson();
			Type type = new TypeToken<OrderStoreModel>(){}.getType();
			String key2 = dataKeyIterator.next().toString();
			try {
				JSONObject obj = json.getJSONObject(key2);
				OrderStoreModel bean = gson.fromJson(obj.toString(), type);
				bean.setSpecial_id(key2);
				datas.add(bean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return datas;
	}
	
	/**
	 * Maps the whole array in one call with a List TypeToken; the list Gson returns replaces the
	 * one created above.
	 */
	public static List<RefundModel> parseJsonRefundStoreChartData(JSONArray json) {
		List<RefundModel> datas = new ArrayList<RefundModel>();
		Gson gson = new Gson();
		Type type = new TypeToken<List<RefundModel>>(){}.getType();
		datas = gson.fromJson(json.toString(), type);
		return datas;
	}
	
	public static List<RefundWareModel> parseJsonRefundWareData(JSONArray json) {
		List<RefundWareModel> datas = new ArrayList<RefundWareModel>();
		Gson gson = new Gson();
		Type type = new TypeToken<List<RefundWareModel>>(){}.getType();
		datas = gson.fromJson(json.toString(), type);
		return datas;
	}
	
	public static RefundWareDetailModel parseJsonRefundWareSkuData(JSONObject jsonObj) {
		RefundWareDetailModel data = new RefundWareDetailModel();
		Gson gson = new Gson();
		Type type = new TypeToken<RefundWareDetailModel>(){}.getType();
		data = gson.fromJson(jsonObj.toString(), type);
		return data;
	}

	/**
	 * Each store gets state false, while parseJsonStores sets true; each special_id is passed to
	 * AppLog.e under the tag JSON.
	 */
	public static ArrayList<StoreDetailModel> parseJsonStoreManagers(JSONArray json) {
		ArrayList<StoreDetailModel> storeLists = new ArrayList<StoreDetailModel>();
		for (int i = 0; i < json.length(); i++) {
			JSONObject storeJson = (JSONObject) json.opt(i);

			Gson gson = new Gson();
			Type type = new TypeToken<StoreDetailModel>() {
			}.getType();
			StoreDetailModel bean = gson.fromJson(storeJson.toString(), type);
			bean.setState(false);
			AppLog.e("JSON", bean.getSpecial_id());
			storeLists.add(bean);
		}
		return storeLists;
	}
	
	public static ArrayList<Store> parseJsonStores(JSONArray json) {
		ArrayList<Store> storeLists = new ArrayList<Store>();
		for (int i = 0; i < json.length(); i++) {
			JSONObject storeJson = (JSONObject) json.opt(i);

			Gson gson = new Gson();
			Type type = new TypeToken<Store>() {
			}.getType();
			Store bean = gson.fromJson(storeJson.toString(), type);
			bean.setState(true);
			AppLog.e("JSON", bean.getSpecial_id());
			storeLists.add(bean);
		}
		return storeLists;
	}

	/**
	 * Returns -10000 when o's text is not a JSON object or the key is missing or not convertible,
	 * so callers must treat that value as no result. getInt accepts numeric strings and truncates
	 * doubles, e.g. {"code":"3"} or {"code":3.9} gives 3.
	 */
	public static int parseSingleJsonInt(Object o, String key) {
		int code = -10000;
		try {
			JSONObject json = new JSONObject(o.toString());
			code = json.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}
	
	/**
	 * Gives null on any failure; getString also turns non-string values into text, e.g. {"id":12}
	 * gives "12".
	 */
	public static String parseSingleJsonString(Object o, String key) {
		String code = null;
		try {
			JSONObject json = new JSONObject(o.toString());
			code = json.getString(key).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}
	
	/**
	 * Same per-element pattern as parseJsonHomeDeliveryGoodsData: nothing is caught, and JSON null
	 * elements are added as null.
	 */
	public static List<WareSaleDetailModel> parsejsonHomeSaleDetailData(JSONArray json) {
		List<WareSaleDetailModel> datas = new ArrayList<WareSaleDetailModel>();
		for (int i = 0; i < json.length(); i++) {
			WareSaleDetailModel bean = new WareSaleDetailModel();
			Gson gson = new Gson();
			Type type = new TypeToken<WareSaleDetailModel>(){}.getType();
			bean = gson.fromJson(json.opt(i).toString(), type);
			datas.add(bean);
		}
		return datas;
	}
	
}
