/*
 * Shows the timetable menu as route icons that unfold into direction buttons, and opens the next
 * timetable screen for the chosen direction. onCreate builds two scenes per route on a shared root
 * view and makes that root clickable. A click on a route root enters the open scene with the
 * shared animation, then wires the direction buttons it brings in. A click on a direction button
 * stores a key, a route label and a direction text in three fields and calls nextScreen, which
 * sends them as extras to Timetable2Activity. Entering and leaving this screen use fade
 * animations.
 */
package by.dorroza.cityinfo.timetable;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import by.dorroza.cityinfo.R;

import com.transitionseverywhere.AutoTransition;
import com.transitionseverywhere.Scene;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;

//Пункт меню РАСПИСАНИЕ - 1-ый экран (с иконками маршрутов) активити
public class Timetable1Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Collapsed scenes, one per route, each built on the same root view as the matching open scene
     * below.
     */
    Scene timetable1_bus_1, timetable1_bus_3, timetable1_bus_4, timetable1_bus_5, timetable1_bus_6, timetable1_bus_6a, timetable1_bus_7, timetable1_bus_7b, timetable1_bus_8, timetable1_bus_200;
    /**
     * Open scenes holding a route's direction buttons. Those buttons are in the root only after
     * the scene has been entered, which is why onClick wires them right after
     * TransitionManager.go.
     */
    Scene timetable1_bus_1_open, timetable1_bus_3_open, timetable1_bus_4_open, timetable1_bus_5_open, timetable1_bus_6_open, timetable1_bus_6a_open, timetable1_bus_7_open, timetable1_bus_7b_open, timetable1_bus_8_open, timetable1_bus_200_open;

    //анимация разворачивания/скрытия подменю маршрутов
    TransitionSet transitionSet;

    /**
     * Set by onClick just before nextScreen and read only there. Every direction case assigns all
     * three, so no value from an earlier click carries into the next intent.
     */
    private String key_bus, bus_number, bus_napravlenie;

    @Override
    public void onCreate(Bundle savedInstanceState) { //Автоматически возникающий метод, сразу после запуска проги
        super.onCreate(savedInstanceState); //вызвали родительский класс
        // Placed right after super.onCreate so the opening uses fade_in for this screen and the
        // delay animation for the screen it covers.
        overridePendingTransition(R.anim.fade_in, R.anim.delay); //подключаем плавный переход между активити
        setContentView(R.layout.timetable_1); //хранится в папке layout, только в XML
        // Must follow setContentView, because initToolbar looks the toolbar up in the timetable_1
        // layout.
        initToolbar();

        // A single animation set shared by every route's unfold, so all routes open with the same
        // timing.
        transitionSet = new TransitionSet();
        //тип анимации - автоматический
        transitionSet.addTransition(new AutoTransition());
        transitionSet.setOrdering(TransitionSet.ORDERING_TOGETHER);
        // Each unfold lasts 200 ms. The accelerate interpolator makes it start slowly and speed up
        // toward the end.
        transitionSet.setDuration(200);
        transitionSet.setInterpolator(new AccelerateInterpolator());


        // Each route repeats three steps: find its root in timetable_1, build a collapsed and an
        // open scene from two layouts on that root, and make the root itself the click target.
        ViewGroup scene_root1 = (ViewGroup) findViewById(R.id.scene_root_bus_1); //привязан макет иконки 1-ого маршрута и берется id
        timetable1_bus_1 =
                Scene.getSceneForLayout(scene_root1, R.layout.timetable1_bus_1, this); //приязан файл с кликабельной иконкой
        timetable1_bus_1_open =
                Scene.getSceneForLayout(scene_root1, R.layout.timetable1_bus_1_open, this); //приязан файл с откытой иконкой со всеми направлениями и кнопками
            // The listener is on the root ViewGroup rather than on a child, so a tap reaches
            // onClick with the root's id, e.g. scene_root_bus_1, which selects the unfold case.
            scene_root1.setOnClickListener(this); //нажатие разворачивает подменю маршрута

        // Each block touches only its own root and scene fields, so the order of these blocks,
        // with route 200 placed second here, does not affect behaviour.
        ViewGroup scene_root200 = (ViewGroup) findViewById(R.id.scene_root_bus_200);
        timetable1_bus_200 = Scene.getSceneForLayout(scene_root200, R.layout.timetable1_bus_200, this);
        timetable1_bus_200_open = Scene.getSceneForLayout(scene_root200, R.layout.timetable1_bus_200_open, this);
        scene_root200.setOnClickListener(this);

        ViewGroup scene_root3 = (ViewGroup) findViewById(R.id.scene_root_bus_3);
        timetable1_bus_3 = Scene.getSceneForLayout(scene_root3, R.layout.timetable1_bus_3, this);
        timetable1_bus_3_open = Scene.getSceneForLayout(scene_root3, R.layout.timetable1_bus_3_open, this);
            scene_root3.setOnClickListener(this); //отслушивание при нажатии на кнопку

        ViewGroup scene_root4 = (ViewGroup) findViewById(R.id.scene_root_bus_4);
        timetable1_bus_4 = Scene.getSceneForLayout(scene_root4, R.layout.timetable1_bus_4, this);
        timetable1_bus_4_open = Scene.getSceneForLayout(scene_root4, R.layout.timetable1_bus_4_open, this);
            scene_root4.setOnClickListener(this);

        ViewGroup scene_root5 = (ViewGroup) findViewById(R.id.scene_root_bus_5);
        timetable1_bus_5 = Scene.getSceneForLayout(scene_root5, R.layout.timetable1_bus_5, this);
        timetable1_bus_5_open = Scene.getSceneForLayout(scene_root5, R.layout.timetable1_bus_5_open, this);
            scene_root5.setOnClickListener(this);

        ViewGroup scene_root6 = (ViewGroup) findViewById(R.id.scene_root_bus_6);
        timetable1_bus_6 = Scene.getSceneForLayout(scene_root6, R.layout.timetable1_bus_6, this);
        timetable1_bus_6_open = Scene.getSceneForLayout(scene_root6, R.layout.timetable1_bus_6_open, this);
            scene_root6.setOnClickListener(this);

        // Route 6a has its own root, layouts and click case, so it unfolds independently of route
        // 6.
        ViewGroup scene_root6a = (ViewGroup) findViewById(R.id.scene_root_bus_6a);
        timetable1_bus_6a = Scene.getSceneForLayout(scene_root6a, R.layout.timetable1_bus_6a, this);
        timetable1_bus_6a_open = Scene.getSceneForLayout(scene_root6a, R.layout.timetable1_bus_6a_open, this);
            scene_root6a.setOnClickListener(this);

        ViewGroup scene_root7 = (ViewGroup) findViewById(R.id.scene_root_bus_7);
        timetable1_bus_7 = Scene.getSceneForLayout(scene_root7, R.layout.timetable1_bus_7, this);
        timetable1_bus_7_open = Scene.getSceneForLayout(scene_root7, R.layout.timetable1_bus_7_open, this);
            scene_root7.setOnClickListener(this);

        // Route 7b likewise has its own root, separate from route 7's.
        ViewGroup scene_root7b = (ViewGroup) findViewById(R.id.scene_root_bus_7b);
        timetable1_bus_7b = Scene.getSceneForLayout(scene_root7b, R.layout.timetable1_bus_7b, this);
        timetable1_bus_7b_open = Scene.getSceneForLayout(scene_root7b, R.layout.timetable1_bus_7b_open, this);
            scene_root7b.setOnClickListener(this);

        ViewGroup scene_root8 = (ViewGroup) findViewById(R.id.scene_root_bus_8);
        timetable1_bus_8 = Scene.getSceneForLayout(scene_root8, R.layout.timetable1_bus_8, this);
        timetable1_bus_8_open = Scene.getSceneForLayout(scene_root8, R.layout.timetable1_bus_8_open, this);
            // When onCreate ends, only the route roots listen for clicks. The direction buttons
            // get listeners only when their route is opened.
            scene_root8.setOnClickListener(this);
    }

    //currentView - нажатое View
    @Override
    public void onClick(View currentView) {
        // Dispatches on the clicked view's id. The first group of cases are direction buttons that
        // lead to the next screen; the last group are route roots that unfold.
        switch (currentView.getId()){
            // Every direction case sets key_bus, bus_number and bus_napravlenie, then calls
            // nextScreen. Tapping bus1, for example, sends key "bus1", label "1." and that
            // direction's text.
            case R.id.bus1:
                key_bus = "bus1"; //передаем ключ для файла маршрута
                bus_number = "1.";
                bus_napravlenie = "Левое кольцо"; //направление маршрута единичка
                nextScreen();
                break;
            // A Reverse key selects the opposite direction of the same route: the label stays
            // "1.", and only the key and the direction text change.
            case R.id.bus1Reverse:
                key_bus = "bus1Reverse";
                bus_number = "1.";
                bus_napravlenie = "Правое кольцо";
                nextScreen();
                break;
            case R.id.bus200:
                key_bus = "bus200";
                bus_number = "200.";
                bus_napravlenie = "Больница - Горошково";
                nextScreen();
                break;
            case R.id.bus200Reverse:
                key_bus = "bus200Reverse";
                bus_number = "200.";
                bus_napravlenie = "Горошково - Больница";
                nextScreen();
                break;
            // Park keys are a third direction, offered only by routes 200, 5, 7, 7b and 8. These
            // are the same routes whose open scene wires a Park button below.
            case R.id.bus200Park:
                key_bus = "bus200Park";
                bus_number = "200.";
                bus_napravlenie = "Горошково - Метизный завод";
                nextScreen();
                break;
            case R.id.bus3:
                key_bus = "bus3";
                bus_number = "3.";
                bus_napravlenie = "Озерщина - Дзержинского";
                nextScreen();
                break;
            case R.id.bus3Reverse:
                key_bus = "bus3Reverse";
                bus_number = "3.";
                bus_napravlenie = "Дзержинского - Озерщина";
                nextScreen();
                break;
            case R.id.bus4:
                key_bus = "bus4";
                bus_number = "4.";
                bus_napravlenie = "Вокзал - Казазаевка";
                nextScreen();
                break;
            case R.id.bus4Reverse:
                key_bus = "bus4Reverse";
                bus_number = "4.";
                bus_napravlenie = "Казазаевка - Вокзал";
                nextScreen();
                break;
            case R.id.bus5:
                key_bus = "bus5";
                bus_number = "5.";
                bus_napravlenie = "Вокзал - Ритм";
                nextScreen();
                break;
            case R.id.bus5Reverse:
                key_bus = "bus5Reverse";
                bus_number = "5.";
                bus_napravlenie = "Ритм - Вокзал";
                nextScreen();
                break;
            case R.id.bus5Park:
                key_bus = "bus5Park";
                bus_number = "5.";
                bus_napravlenie = "Ритм - Дзержинского";
                nextScreen();
                break;
            case R.id.bus6:
                key_bus = "bus6";
                bus_number = "6.";
                bus_napravlenie = "Больница - Шурупный цех";
                nextScreen();
                break;
            case R.id.bus6Reverse:
                key_bus = "bus6Reverse";
                bus_number = "6.";
                bus_napravlenie = "Шурупный цех - Больница";
                nextScreen();
                break;
            case R.id.bus6a:
                key_bus = "bus6a";
                // The label "6а." is passed on as display text while the key stays "bus6a", so key
                // and label need not spell the route the same way.
                bus_number = "6а.";
                bus_napravlenie = "Больница - Автостанция";
                nextScreen();
                break;
            case R.id.bus6aReverse:
                key_bus = "bus6aReverse";
                bus_number = "6а.";
                bus_napravlenie = "Автостанция - Больница";
                nextScreen();
                break;
            case R.id.bus7:
                key_bus = "bus7";
                bus_number = "7.";
                bus_napravlenie = "Автостанция - Верт. площадка";
                nextScreen();
                break;
            case R.id.bus7Reverse:
                key_bus = "bus7Reverse";
                bus_number = "7.";
                bus_napravlenie = "Верт. площадка - Автостанция";
                nextScreen();
                break;
            case R.id.bus7Park:
                key_bus = "bus7Park";
                bus_number = "7.";
                bus_napravlenie = "Верт. площадка - Дзержинского";
                nextScreen();
                break;
            case R.id.bus7b:
                key_bus = "bus7b";
                // Likewise "7в." is the label for key "bus7b". Routes 7 and 7b share their
                // direction texts and differ only in key and label.
                bus_number = "7в.";
                bus_napravlenie = "Автостанция - Верт. площадка";
                nextScreen();
                break;
            case R.id.bus7bReverse:
                key_bus = "bus7bReverse";
                bus_number = "7в.";
                bus_napravlenie = "Верт. площадка - Автостанция";
                nextScreen();
                break;
            case R.id.bus7bPark:
                key_bus = "bus7bPark";
                bus_number = "7в.";
                bus_napravlenie = "Верт. площадка - Дзержинского";
                nextScreen();
                break;
            case R.id.bus8:
                key_bus = "bus8";
                bus_number = "8.";
                bus_napravlenie = "Озерщина - Шурупный цех";
                nextScreen();
                break;
            case R.id.bus8Reverse:
                key_bus = "bus8Reverse";
                bus_number = "8.";
                bus_napravlenie = "Шурупный цех - Озерщина";
                nextScreen();
                break;
            case R.id.bus8Park:
                key_bus = "bus8Park";
                bus_number = "8.";
                bus_napravlenie = "Озерщина - Больница";
                nextScreen();
                break;
            case R.id.scene_root_bus_1:  //разворачивает подменю маршрута
                // The order matters: go replaces the root's content with the open layout, and the
                // direction buttons are looked up only afterwards, so they are found in that new
                // content.
                TransitionManager.go(timetable1_bus_1_open, transitionSet); //TransitionManager - создает отложенные задачи для перехода
                // Each opened route wires exactly the buttons that have cases above. A button id
                // left out here would never reach onClick.
                timetable1_bus_1_open.getSceneRoot().findViewById(R.id.bus1).setOnClickListener(this); //getSceneRoot - возвращает внешний(корневой) ViewGroup из иерархии View
                timetable1_bus_1_open.getSceneRoot().findViewById(R.id.bus1Reverse).setOnClickListener(this);
                break;
            // Route 200 opens with three buttons, including Park, as do routes 5, 7, 7b and 8.
            // Routes 1, 3, 4, 6 and 6a wire two.
            case R.id.scene_root_bus_200:
                TransitionManager.go(timetable1_bus_200_open, transitionSet);
                timetable1_bus_200_open.getSceneRoot().findViewById(R.id.bus200).setOnClickListener(this);
                timetable1_bus_200_open.getSceneRoot().findViewById(R.id.bus200Reverse).setOnClickListener(this);
                timetable1_bus_200_open.getSceneRoot().findViewById(R.id.bus200Park).setOnClickListener(this);
                break;
            case R.id.scene_root_bus_3:
                TransitionManager.go(timetable1_bus_3_open, transitionSet);
                timetable1_bus_3_open.getSceneRoot().findViewById(R.id.bus3).setOnClickListener(this);
                timetable1_bus_3_open.getSceneRoot().findViewById(R.id.bus3Reverse).setOnClickListener(this);
                break;
            case R.id.scene_root_bus_4:
                TransitionManager.go(timetable1_bus_4_open, transitionSet);
                timetable1_bus_4_open.getSceneRoot().findViewById(R.id.bus4).setOnClickListener(this);
                timetable1_bus_4_open.getSceneRoot().findViewById(R.id.bus4Reverse).setOnClickListener(this);
                break;
            case R.id.scene_root_bus_5:
                TransitionManager.go(timetable1_bus_5_open, transitionSet);
                timetable1_bus_5_open.getSceneRoot().findViewById(R.id.bus5).setOnClickListener(this);
                timetable1_bus_5_open.getSceneRoot().findViewById(R.id.bus5Reverse).setOnClickListener(this);
                timetable1_bus_5_open.getSceneRoot().findViewById(R.id.bus5Park).setOnClickListener(this);
                break;
            case R.id.scene_root_bus_6:
                TransitionManager.go(timetable1_bus_6_open, transitionSet);
                timetable1_bus_6_open.getSceneRoot().findViewById(R.id.bus6).setOnClickListener(this);
                timetable1_bus_6_open.getSceneRoot().findViewById(R.id.bus6Reverse).setOnClickListener(this);
                break;
            case R.id.scene_root_bus_6a:
                TransitionManager.go(timetable1_bus_6a_open, transitionSet);
                timetable1_bus_6a_open.getSceneRoot().findViewById(R.id.bus6a).setOnClickListener(this);
                timetable1_bus_6a_open.getSceneRoot().findViewById(R.id.bus6aReverse).setOnClickListener(this);
                break;
            case R.id.scene_root_bus_7:
                TransitionManager.go(timetable1_bus_7_open, transitionSet);
                timetable1_bus_7_open.getSceneRoot().findViewById(R.id.bus7).setOnClickListener(this);
                timetable1_bus_7_open.getSceneRoot().findViewById(R.id.bus7Reverse).setOnClickListener(this);
                timetable1_bus_7_open.getSceneRoot().findViewById(R.id.bus7Park).setOnClickListener(this);
                break;
            case R.id.scene_root_bus_7b:
                TransitionManager.go(timetable1_bus_7b_open, transitionSet);
                timetable1_bus_7b_open.getSceneRoot().findViewById(R.id.bus7b).setOnClickListener(this);
                timetable1_bus_7b_open.getSceneRoot().findViewById(R.id.bus7bReverse).setOnClickListener(this);
                timetable1_bus_7b_open.getSceneRoot().findViewById(R.id.bus7bPark).setOnClickListener(this);
                break;
            // This is the last route case. There is no default branch, so any id not listed in
            // this switch is ignored.
            case R.id.scene_root_bus_8:
                TransitionManager.go(timetable1_bus_8_open, transitionSet);
                timetable1_bus_8_open.getSceneRoot().findViewById(R.id.bus8).setOnClickListener(this);
                timetable1_bus_8_open.getSceneRoot().findViewById(R.id.bus8Reverse).setOnClickListener(this);
                timetable1_bus_8_open.getSceneRoot().findViewById(R.id.bus8Park).setOnClickListener(this);
                break;
        }
    }

    /**
     * Relies on onClick having set all three fields first. It is called from no other place in
     * this class.
     */
    void nextScreen(){ //переходим сразу на второй экран
        // An explicit intent for Timetable2Activity. The extra names "key_bus", "bus_number" and
        // "bus_napravlenie" are the keys the receiving screen must read them by.
        Intent timetable2 = new Intent(this, Timetable2Activity.class);
        timetable2.putExtra("key_bus", key_bus); //передаем ключ для файла маршрута
        timetable2.putExtra("bus_number", bus_number); //передаем номер маршрута
        timetable2.putExtra("bus_napravlenie", bus_napravlenie); //передаем направление маршрута
        // This activity is not finished here, so pressing Back on the next screen returns to this
        // menu.
        startActivity(timetable2);
    }

    /**
     * The toolbar's up arrow arrives as android.R.id.home and is routed to onBackPressed, so it
     * leaves with the same animation as the hardware key. Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) { //Регистрация кнопки НАЗАД в тулбаре
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed(); //функция действия кнопки назад (аппаратной)
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() { //действие кнопки назад (аппаратной)
        // The transition is set after super.onBackPressed, which normally finishes the activity,
        // so the off_anim and fade_out pair applies to that exit.
        super.onBackPressed(); //вызвали родительский класс
        overridePendingTransition(R.anim.off_anim,R.anim.fade_out); //подключаем плавный переход между активити
    }

    /**
     * Installs the layout's app_bar as the support action bar and turns on its up arrow, which
     * onOptionsItemSelected then handles. The null check covers getSupportActionBar returning no
     * bar.
     */
    void initToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar); //участвует возврат на главный экран
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }
}
