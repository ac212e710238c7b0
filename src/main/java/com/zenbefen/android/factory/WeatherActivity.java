package com.zenbefen.android.factory;

/**
 * The weather screen under its older name: most callers open "Weather" (the Mine pages, the
 * settings, the cards, the action bar without a "WeatherTypeTwo" module), the others "Weather2";
 * both lead to the same forecast, so this name is joined to {@link Weather2Activity}.
 */
public class WeatherActivity extends Weather2Activity {
}
