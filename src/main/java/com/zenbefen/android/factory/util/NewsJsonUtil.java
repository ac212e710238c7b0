/*
 * Turns news-feed JSON text into lists of NewsBean items for display, checking each item against
 * the local read-history table. getNewsBeanList accepts either an object or a bare array. For an
 * object, it can also add module and slide beans on the first page before reading the object's
 * "list" array. getNewsBeanList2 accepts only a bare array. Both skip ids already recorded in the
 * static loadedId string, and both store the response size in loadedCount, so callers read the
 * getters after a parse and can pass loadedId back in for the next page. getNewsAdBeanList builds
 * ad beans carrying a zero-based insertion slot.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBReadedBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsJsonUtil {

	/**
	 * Dash-delimited record of ids already turned into beans, for example "-5-9-". It is
	 * overwritten at the start of each getNewsBeanList or getNewsBeanList2 call and grows as items
	 * are accepted.
	 */
	private static String loadedId = "";
	/**
	 * Length of the last parsed item array, counted before duplicates are dropped. Three items of
	 * which one was already loaded still give 3.
	 */
	private static int loadedCount = 0;

	/**
	 * Returns the id record as updated by the latest parse, so the caller can hand it back as
	 * loadedIds when fetching the next page.
	 */
	public static String getLoadedId() {
		return loadedId;
	}

	public static int getLoadedCount() {
		return loadedCount;
	}

	/**
	 * Starts with no known ids, so only ids repeated inside this one response are dropped.
	 */
	public static ArrayList<NewsBean> getNewsBeanList(FinalDb fdb, String data, int page) {
		return getNewsBeanList(fdb, data, page, "");
	}

	/**
	 * Result order is module beans, then slide beans (only when page is at most 0 and data is an
	 * object), then list items. Any failure returns whatever was collected so far rather than
	 * null.
	 */
	public static ArrayList<NewsBean> getNewsBeanList(FinalDb fdb, String data, int page, String loadedIds) {
		ArrayList<NewsBean> list = new ArrayList<NewsBean>();
		try {
			loadedId = loadedIds;
			// Seeding with a single dash makes every recorded id sit between two dashes. After ids
			// 5 and 9 the string is "-5-9-", so the later test for "-9-" matches 9 but not 19.
			if (loadedId == null || "".equals(loadedId))
				loadedId = "-";
			JSONArray array = null;
			// Text beginning with "{" is an envelope object holding "list" and optionally "module"
			// and "slide". Anything else must parse as a bare array.
			if (data.startsWith("{")) {
				JSONObject obj = new JSONObject(data);

				//幻灯片和导航addSlide
				if (page<=0) {
					// Errors inside this block are only printed. Parsing still continues with the
					// "list" array, keeping any module or slide beans already added.
					try {
						if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "module"))) {
							JSONArray moduleArr = obj.getJSONArray("module");
							int size = moduleArr.length();
							for (int i = 0; i < size; i++) {
								// Module beans carry only outlink, module_id and an image, and are
								// flagged with setModule(true).
								NewsBean bean = new NewsBean();

								JSONObject object = moduleArr.getJSONObject(i);
								bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
								bean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
								try {
									JSONObject img_obj = new JSONObject(JsonUtil.parseJsonBykey(object, "indexpic"));
									String host = JsonUtil.parseJsonBykey(img_obj, "host"); // 地址
									String dir = JsonUtil.parseJsonBykey(img_obj, "dir"); // 目录
									String filepath = JsonUtil.parseJsonBykey(img_obj, "filepath");
									String filename = JsonUtil.parseJsonBykey(img_obj, "filename");

									bean.setImgUrl(host + dir + filepath + filename);
								} catch (Exception e) {
								}

								bean.setModule(true);
								list.add(bean);
							}
						}

						// Slide beans are never checked against or added to loadedId, and never
						// looked up in the read-history table.
						if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "slide"))) {
							JSONArray slideArray = obj.getJSONArray("slide");
							int size = slideArray.length();
							for (int i = 0; i < size; i++) {
								NewsBean bean = new NewsBean();

								JSONObject object = slideArray.getJSONObject(i);
								String id = JsonUtil.parseJsonBykey(object, "id");
								bean.setId(id);
								bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
								bean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
								bean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
								bean.setContent_id(JsonUtil.parseJsonBykey(object, "content_id"));
								bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
								bean.setPublish_time(JsonUtil.parseJsonBykey(object, "publish_time"));
								bean.setPublish_user(JsonUtil.parseJsonBykey(object, "publish_user"));
								bean.setSource(JsonUtil.parseJsonBykey(object, "source"));
								bean.setCssid(JsonUtil.parseJsonBykey(object, "cssid"));
								bean.setContent_fromid(JsonUtil.parseJsonBykey(object, "content_fromid"));
								bean.setSub_title(JsonUtil.parseJsonBykey(object, "subtitle"));
								bean.setColumn_name(JsonUtil.parseJsonBykey(object, "column_name"));
								bean.setColumn_id(JsonUtil.parseJsonBykey(object, "column_id"));
								bean.setBundle_id(JsonUtil.parseJsonBykey(object, "bundle_id"));
								bean.setIsComment(JsonUtil.parseJsonBykey(object, "iscomment"));
								bean.setAuthor(JsonUtil.parseJsonBykey(object, "author"));
								bean.setComment_num(JsonUtil.parseJsonBykey(object, "comment_num"));
								bean.setClick_num(JsonUtil.parseJsonBykey(object, "click_num"));

								try {
									JSONObject img_obj = new JSONObject(JsonUtil.parseJsonBykey(object, "indexpic"));
									String host = JsonUtil.parseJsonBykey(img_obj, "host"); // 地址
									String dir = JsonUtil.parseJsonBykey(img_obj, "dir"); // 目录
									String filepath = JsonUtil.parseJsonBykey(img_obj, "filepath");
									String filename = JsonUtil.parseJsonBykey(img_obj, "filename");

									bean.setImgUrl(host + dir + filepath + filename);
								} catch (Exception e) {
								}
								try {
									if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object,"video"))) {
										JSONObject object1 = new JSONObject(JsonUtil.parseJsonBykey(object,"video"));
										// Unlike the image URL, a "/" is inserted between dir and
										// filepath here.
										bean.setVideo(JsonUtil.parseJsonBykey(object1,"host") +  JsonUtil.parseJsonBykey(object1,"dir") + "/"+ JsonUtil.parseJsonBykey(object1,"filepath") + JsonUtil.parseJsonBykey(object1,"filename"));
									}
								}catch (Exception e){}

								List<String> child_datas = new ArrayList<String>();
								// Here the child list is set only when childs_data is non-empty.
								// List items below always get a list, possibly empty.
								if (!Util.isEmpty(JsonUtil.parseJsonBykey(object,"childs_data"))) {
									JSONArray child_array = new JSONArray(JsonUtil.parseJsonBykey(object,"childs_data"));
									int child_size = child_array.length();
									for (int j = 0; j < child_size; j++) {
										JSONObject child_obj = child_array.getJSONObject(j);
										// Children without a host are left out, so the URL list
										// can be shorter than the array.
										if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(child_obj,"host"))) {
											String imgurl = JsonUtil.parseJsonBykey(child_obj,"host") + JsonUtil.parseJsonBykey(child_obj,"dir") +JsonUtil.parseJsonBykey(child_obj,"filepath")+JsonUtil.parseJsonBykey(child_obj,"filename");
											child_datas.add(imgurl);
										}
									}
									bean.setChild_datas(child_datas);
								}
								bean.setSlide(true);
								list.add(bean);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();

					}
				}

				// An object without "list" throws here. The outer catch then returns only the
				// module and slide beans gathered so far.
				array = obj.getJSONArray("list");
			} else
				array = new JSONArray(data);

			StringBuilder builder = new StringBuilder();
			HashMap<String, NewsBean> items = new HashMap<>();
			try {
				// Recorded before any id is skipped, so it can be larger than the number of list
				// beans returned.
				loadedCount = array.length();
			} catch (Exception e) {
				e.printStackTrace();
			}

			int size = array.length();
			for (int i = 0; i < size; i++) {
				NewsBean bean = new NewsBean();

				JSONObject object = array.getJSONObject(i);
				String id = JsonUtil.parseJsonBykey(object, "id");
				bean.setId(id);
				// Already-seen ids are skipped entirely. An accepted id is appended at once, so a
				// second copy later in the same response is skipped too.
				if (loadedId.contains("-" + id + "-"))
					continue;
				else
					loadedId = loadedId + id + "-";

				bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
				bean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
				bean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
				bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
				bean.setPublish_time(JsonUtil.parseJsonBykey(object, "publish_time"));
				bean.setContent_id(JsonUtil.parseJsonBykey(object, "content_id"));
				bean.setCssid(JsonUtil.parseJsonBykey(object, "cssid"));
				bean.setSource(JsonUtil.parseJsonBykey(object, "source"));
				bean.setContent_fromid(JsonUtil.parseJsonBykey(object, "content_fromid"));
				bean.setAuthor(JsonUtil.parseJsonBykey(object, "author"));

				bean.setCreate_user(JsonUtil.parseJsonBykey(object, "create_user"));
				bean.setColumn_name(JsonUtil.parseJsonBykey(object, "column_name"));
				bean.setColumn_id(JsonUtil.parseJsonBykey(object, "column_id"));
				bean.setBundle_id(JsonUtil.parseJsonBykey(object, "bundle_id"));
				bean.setIsComment(JsonUtil.parseJsonBykey(object, "iscomment"));// 是否开启评论
				bean.setKeywords(JsonUtil.parseJsonBykey(object, "keywords"));// 关键字用于标签

				bean.setComment_num(JsonUtil.parseJsonBykey(object, "comment_num"));
				bean.setClick_num(JsonUtil.parseJsonBykey(object, "click_num"));
				bean.setIs_have_content_tuji(JsonUtil.parseJsonBykey(object, "is_have_content_tuji"));
				bean.setIs_have_content_video(JsonUtil.parseJsonBykey(object, "is_have_content_video"));
				bean.setIs_have_content_audio(JsonUtil.parseJsonBykey(object, "is_have_content_audio"));
				bean.setContent_url(JsonUtil.parseJsonBykey(object, "content_url"));
				// The tuji count is read from the "child_num" key.
				bean.setTuji_num(JsonUtil.parseJsonBykey(object, "child_num"));

				try {
					JSONObject img_obj = new JSONObject(JsonUtil.parseJsonBykey(object, "indexpic"));
					String host = JsonUtil.parseJsonBykey(img_obj, "host"); // 地址
					String dir = JsonUtil.parseJsonBykey(img_obj, "dir");// 目录
					String filepath = JsonUtil.parseJsonBykey(img_obj, "filepath");
					String filename = JsonUtil.parseJsonBykey(img_obj, "filename");

					bean.setImgUrl(host + dir + filepath + filename);
				} catch (Exception e) {
				}

				try {
					if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "video"))) {
						JSONObject img_obj = new JSONObject(JsonUtil.parseJsonBykey(object, "video"));
						bean.setDuration(JsonUtil.parseJsonBykey(img_obj, "duration"));
						bean.setVideo(JsonUtil.parseJsonBykey(img_obj, "host") + JsonUtil.parseJsonBykey(img_obj, "dir") + "/" + JsonUtil.parseJsonBykey(img_obj, "filepath") + JsonUtil.parseJsonBykey(img_obj, "filename"));
					}
				} catch (Exception e) {

				}
				List<String> child_datas = new ArrayList<String>();
				try {
					// If childs_data does not parse as an array, the trace is printed and the bean
					// keeps the empty list created above.
					JSONArray child_array = new JSONArray(JsonUtil.parseJsonBykey(object, "childs_data"));
					int child_size = child_array.length();
					for (int j = 0; j < child_size; j++) {
						JSONObject child_obj = child_array.getJSONObject(j);
						if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(child_obj, "host"))) {
							String imgUrl = JsonUtil.parseJsonBykey(child_obj, "host") + JsonUtil.parseJsonBykey(child_obj, "dir") + JsonUtil.parseJsonBykey(child_obj, "filepath") + JsonUtil.parseJsonBykey(child_obj, "filename");
							child_datas.add(imgUrl);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				bean.setChild_datas(child_datas);
				// quotes in the id are doubled so it stays one SQL literal
				builder.append(",'" + String.valueOf(id).replace("'", "''") + "'");
				// Every accepted item starts unread. Only rows found in the read-history table
				// flip it below.
				bean.setRead(false);

				list.add(bean);
				// Keyed by id so that each returned DBReadedBean can be matched back to its bean
				// through getDataId.
				items.put(id, bean);

			}

			// No accepted items means no ids to query, so the list is returned without touching
			// the database.
			if (builder.length() <= 0)
				return list;

			try {
				// The query becomes "dataId in ('5','9')" for the example above. Any failure here
				// is swallowed and the beans stay unread.
				List<DBReadedBean> rs = fdb.findAllByWhere(DBReadedBean.class, "dataId in (" + builder.substring(1) + ")");
				if (rs != null && rs.size() >= 0) {
					size = rs.size();
					for (int i = 0; i < size; i++) {
						NewsBean bean = items.get(rs.get(i).getDataId());
						bean.setRead(true);
					}
				}
			} catch (Exception e) {
			}

		} catch (Exception e) {
			// The list built up to the failing item is still returned.
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same per-item parsing, dedupe and read marking as getNewsBeanList, but for a bare array
	 * only, with no page, slide or module handling.
	 */
	public static ArrayList<NewsBean> getNewsBeanList2(FinalDb fdb, String data, String loadedIds) {
		ArrayList<NewsBean> list = new ArrayList<>();
		try {
			loadedId = loadedIds;
			// A null record becomes "" rather than "-". The dash check below makes up for the
			// missing leading dash.
			if(loadedId==null) loadedId="";
			JSONArray array = null;
			// Object text such as "{...}" is not accepted here. It throws, and an empty list is
			// returned.
			array = new JSONArray(data);

			StringBuilder builder = new StringBuilder();
			HashMap<String, NewsBean> items = new HashMap<>();
			try {
				// As in getNewsBeanList, this counts every array entry, including ones later
				// skipped.
				loadedCount = array.length();
			} catch (Exception e) {
				e.printStackTrace();
			}

			int size = array.length();
			for (int i = 0; i < size; i++) {
				NewsBean bean = new NewsBean();

				JSONObject object = array.getJSONObject(i);
				String id = JsonUtil.parseJsonBykey(object, "id");
				bean.setId(id);
				// Unlike getNewsBeanList, the string here starts empty with no leading dash, so a
				// dash is prepended for the check. That keeps "-2-" from matching inside "-12-".
				if (("-" + loadedId).contains("-" + id + "-"))
					continue;
				else
					loadedId = loadedId + id + "-";

				bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
				bean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
				bean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
				bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
				bean.setPublish_time(JsonUtil.parseJsonBykey(object, "publish_time"));
				bean.setContent_id(JsonUtil.parseJsonBykey(object, "content_id"));
				bean.setCssid(JsonUtil.parseJsonBykey(object, "cssid"));
				bean.setSource(JsonUtil.parseJsonBykey(object, "source"));
				bean.setContent_fromid(JsonUtil.parseJsonBykey(object, "content_fromid"));
				bean.setAuthor(JsonUtil.parseJsonBykey(object, "author"));

				bean.setCreate_user(JsonUtil.parseJsonBykey(object, "create_user"));
				bean.setColumn_name(JsonUtil.parseJsonBykey(object, "column_name"));
				bean.setColumn_id(JsonUtil.parseJsonBykey(object, "column_id"));
				bean.setBundle_id(JsonUtil.parseJsonBykey(object, "bundle_id"));
				bean.setIsComment(JsonUtil.parseJsonBykey(object, "iscomment"));// 是否开启评论
				bean.setKeywords(JsonUtil.parseJsonBykey(object, "keywords"));// 关键字用于标签

				bean.setComment_num(JsonUtil.parseJsonBykey(object, "comment_num"));
				bean.setClick_num(JsonUtil.parseJsonBykey(object, "click_num"));
				bean.setIs_have_content_tuji(JsonUtil.parseJsonBykey(object, "is_have_content_tuji"));
				bean.setIs_have_content_video(JsonUtil.parseJsonBykey(object, "is_have_content_video"));
				bean.setIs_have_content_audio(JsonUtil.parseJsonBykey(object, "is_have_content_audio"));
				bean.setContent_url(JsonUtil.parseJsonBykey(object, "content_url"));
				bean.setTuji_num(JsonUtil.parseJsonBykey(object, "child_num"));

				try {
					JSONObject img_obj = new JSONObject(JsonUtil.parseJsonBykey(object, "indexpic"));
					String host = JsonUtil.parseJsonBykey(img_obj, "host"); // 地址
					String dir = JsonUtil.parseJsonBykey(img_obj, "dir");// 目录
					String filepath = JsonUtil.parseJsonBykey(img_obj, "filepath");
					String filename = JsonUtil.parseJsonBykey(img_obj, "filename");

					bean.setImgUrl(host + dir + filepath + filename);
				} catch (Exception e) {
				}

				try {
					if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "video"))) {
						JSONObject img_obj = new JSONObject(JsonUtil.parseJsonBykey(object, "video"));
						bean.setDuration(JsonUtil.parseJsonBykey(img_obj, "duration"));
						bean.setVideo(JsonUtil.parseJsonBykey(img_obj, "host") + JsonUtil.parseJsonBykey(img_obj, "dir") + "/" + JsonUtil.parseJsonBykey(img_obj, "filepath") + JsonUtil.parseJsonBykey(img_obj, "filename"));
					}
				} catch (Exception e) {

				}
				List<String> child_datas = new ArrayList<String>();
				try {
					// A missing or unparsable childs_data leaves the bean with an empty URL list.
					JSONArray child_array = new JSONArray(JsonUtil.parseJsonBykey(object, "childs_data"));
					int child_size = child_array.length();
					for (int j = 0; j < child_size; j++) {
						JSONObject child_obj = child_array.getJSONObject(j);
						if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(child_obj, "host"))) {
							String imgUrl = JsonUtil.parseJsonBykey(child_obj, "host") + JsonUtil.parseJsonBykey(child_obj, "dir") + JsonUtil.parseJsonBykey(child_obj, "filepath") + JsonUtil.parseJsonBykey(child_obj, "filename");
							child_datas.add(imgUrl);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				bean.setChild_datas(child_datas);
				// quotes in the id are doubled so it stays one SQL literal
				builder.append(",'" + String.valueOf(id).replace("'", "''") + "'");
				bean.setRead(false);

				list.add(bean);
				items.put(id, bean);

			}

			// Nothing accepted means no read-history lookup.
			if (builder.length() <= 0)
				return list;

			try {
				// Matching rows mark their beans read. Query errors leave every bean unread.
				List<DBReadedBean> rs = fdb.findAllByWhere(DBReadedBean.class, "dataId in (" + builder.substring(1) + ")");
				if (rs != null && rs.size() >= 0) {
					size = rs.size();
					for (int i = 0; i < size; i++) {
						NewsBean bean = items.get(rs.get(i).getDataId());
						bean.setRead(true);
					}
				}
			} catch (Exception e) {
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Each ad bean gets module_id "ad", its outlink from the "link" key and its image from
	 * "material". Ads are returned in response order, with no dedupe or read marking.
	 */
	public static ArrayList<NewsBean> getNewsAdBeanList(FinalDb fdb, String data) {
		ArrayList<NewsBean> list = new ArrayList<>();
		JSONArray array;
		try {
			array = new JSONArray(data);
			HashMap<String, NewsBean> items = new HashMap<>();
			int size = array.length();
			for (int i = 0; i < size; i++) {
				NewsBean bean = new NewsBean();
				bean.setAd(true);
				JSONObject object = array.getJSONObject(i);
				String id = JsonUtil.parseJsonBykey(object, "id");
				bean.setId(id);
				bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
				bean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
				bean.setOutlink(JsonUtil.parseJsonBykey(object, "link"));
				bean.setModule_id("ad");
				bean.setAd(true);
				try {
					// Slot data sits in param.pos. If param is absent, the call on the null result
					// throws, the catch swallows it, and the ad is still added without cssid, slot
					// or card marks.
					JSONObject param = object.optJSONObject("param");
					JSONObject pos = param.optJSONObject("pos");
					String cssid = JsonUtil.parseJsonBykey(pos,"cssid");
					bean.setCssid(cssid);
					// When no position value comes back, the ad is not added to the list at all.
					if (JsonUtil.parseJsonBykey(pos,"position")==null) {
						continue;
					}
					// The JSON position is one-based and is converted to zero-based. 3 becomes 2,
					// while 0 or a negative value becomes 0. Non-numeric text throws and skips the
					// remaining slot fields.
					int position = Integer.parseInt(JsonUtil.parseJsonBykey(pos, "position"));
					if (position<=0) {
						position = 0;
					}else{
						position -=1;
					}
					bean.setAdPos(position);
					bean.setCard_mark(JsonUtil.parseJsonBykey(pos,"card_mark"));
					bean.setCard_mark_color(JsonUtil.parseJsonBykey(pos,"card_mark_color"));
				} catch (Exception e) {

				}

				try {
					// The image URL is joined exactly like indexpic images, from the "material"
					// object's four parts.
					JSONObject img_obj = new JSONObject(JsonUtil.parseJsonBykey(object, "material"));
					String host = JsonUtil.parseJsonBykey(img_obj, "host"); // 地址
					String dir = JsonUtil.parseJsonBykey(img_obj, "dir"); // 目录
					String filepath = JsonUtil.parseJsonBykey(img_obj, "filepath");
					String filename = JsonUtil.parseJsonBykey(img_obj, "filename");

					bean.setImgUrl(host + dir + filepath + filename);
				} catch (Exception e) {
				}

				list.add(bean);
				items.put(id, bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
}
