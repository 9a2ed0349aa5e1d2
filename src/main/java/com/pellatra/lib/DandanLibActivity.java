/*
 * Demo activity that calls a SOAP web service through WebServiceTool. On a background AsyncTask it
 * calls GetProduct with id 12345 and converts the result to a Product. It then calls GetProducts
 * and converts that result to an array of Product, printing class names, the raw results and each
 * product's Name to standard output.
 */
package com.pellatra.lib;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.pellatra.R;

public class DandanLibActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // Both calls use this one endpoint.
        String WSDL_URI = "http://203.0.113.10/WebSite2/WebService.asmx";//wsdl 的uri


        // The names and values are parallel arrays: param1[i] is sent with value1[i].
        String  param1[] = new String[1];
        param1[0]="id";
        Object  value1[] = new Object[1];
        value1[0] = "12345";
        // The calls block, so they run off the main thread; a failed call (null) ends the sample.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                //调用方法
                Object obj = WebServiceTool.callWebservice(WSDL_URI, "GetProduct", param1, value1);
                if (obj == null) return null;
                System.out.println(obj.getClass().getName());
                System.out.println(obj.toString());

                // Converts the raw SOAP result into a Product, whose Name field is then read.
                Product prod = WebServiceTool.toObject(obj, Product.class);
                System.out.println(prod.Name);

                Object obj2 = WebServiceTool.callWebservice(WSDL_URI, "GetProducts", new String[]{"id"}, "12345");
                System.out.println(obj2.getClass().getName());
                System.out.println(obj2.toString());

                // toObjects returns Object[], so each element is cast back to Product before its
                // Name is printed.
                Object prod2[] = WebServiceTool.toObjects(obj2, Product.class);
                for(int i = 0; i < prod2.length;i++)
                System.out.println(((Product) prod2[i]).Name);
                return null;
            }
        }.execute();

    }
}
