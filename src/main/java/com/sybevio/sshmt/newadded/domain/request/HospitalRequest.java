/*
 * Builds and sends the appointment-booking requests. Each make...Request method fills a
 * RequestContentTemplate body and wraps it in an HttpRequestEntity addressed to
 * Contants.SERVER_HOST with one protocol command. It then runs the entity on an HttpAsyncTask
 * whose IContentReportor turns the response maps into beans with BeansUtil.map2Bean and reports
 * through one of the callback interfaces declared at the end of the class. Every response first
 * goes through processCommonContent from the Request base class, and body entries are read only
 * when that result is not a failure. The parameters chain the lookups: a hospital id selects
 * departments, hospital and department ids select doctors, a doctor's HospitalWorkInfo selects
 * time pieces, and a Patient plus a work info with a chosen time piece commits an order.
 */
package com.sybevio.sshmt.newadded.domain.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.sybevio.sshmt.appointment.po.Department;
import com.sybevio.sshmt.appointment.po.Doctor;
import com.sybevio.sshmt.appointment.po.Hospital;
import com.sybevio.sshmt.appointment.po.HospitalWorkInfo;
import com.sybevio.sshmt.appointment.po.Patient;
import com.sybevio.sshmt.appointment.po.Reservation;
import com.sybevio.sshmt.appointment.po.TimePiece;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.newadded.domain.Request;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.DateUtil;
import com.sybevio.sshmt.utils.IdCardEntity;
import com.sybevio.sshmt.utils.IdCardUtil;
import com.sybevio.sshmt.utils.IdCardVerified;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Declares no fields of its own. Each call builds its own request body, task and anonymous
 * reporter, so one instance can serve several requests in turn, all using the Context held by the
 * base class.
 */
public class HospitalRequest extends Request{

    public HospitalRequest(Context context) {
        super(context);
    }

    /**
     * Sends the hospital-list command with an empty body. A missing HospitalList entry is reported
     * as onFailed("无结果") because this callback has no onNoRecord; a present but empty list still
     * reaches onSucess as an empty list.
     */
    public void makeHospitalListRequest(final HospitalListCallBack callBack){
        RequestContentTemplate reqContent=new RequestContentTemplate();
        HttpRequestEntity httpRequestEntity=new HttpRequestEntity(reqContent,
                Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.APPT_GET_HOSPITAL_LIST.getValue());
        HttpAsyncTask httpAsyncTask=new HttpAsyncTask(this.getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                List<Hospital> hospitals=new ArrayList<Hospital>();
                HandleResult handleResult=processCommonContent(responseContent);
                if(handleResult.isFail()){
                    callBack.onFailed(handleResult.getMessage());
                }else{
                    Object respObj=responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.HospitalList.name());
                    if(respObj==null){
                        callBack.onFailed("无结果");
                        return;
                    }
                    // Each element is cast to LinkedTreeMap, the type Gson builds for JSON objects
                    // when parsing into untyped containers; an element of another type would raise
                    // ClassCastException inside the reporter.
                    for(Object obj:(List)respObj){
                        LinkedTreeMap<String,Object> item= (LinkedTreeMap<String, Object>) obj;
                        Hospital h=(Hospital) BeansUtil.map2Bean(item,Hospital.class);

                        hospitals.add(h);
                    }
                    callBack.onSucess(hospitals);
                }
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Asks for the departments of one hospital and rebuilds a two-level tree: top-level Department
     * beans, each holding its sub-departments.
     */
    public void makeDepartListRequest(String hospitalId, final DepartListCallBack callBack){
        RequestContentTemplate reqContent=new RequestContentTemplate();
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.hospitalId.name(),hospitalId);
        HttpRequestEntity httpRequestEntity=new HttpRequestEntity(reqContent,
                Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.APPT_GET_DEPT_LIST.getValue());
        HttpAsyncTask httpAsyncTask=new HttpAsyncTask(this.getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {

                HandleResult handleResult=processCommonContent(responseContent);
                if(handleResult.isFail()){
                    callBack.onFailed(handleResult.getMessage());
                }else{
                    // Unlike the hospital list, an absent departList is treated as "no records"
                    // rather than a failure.
                    Object respObj=responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.departList.name());
                    if(respObj==null){
                        callBack.onNoRecord();
                        return;
                    }
                    List<Department> depts=new ArrayList<Department>();
                    for(Object obj:(List)respObj){
                        LinkedTreeMap<String,Object> objMap= (LinkedTreeMap<String, Object>) obj;
                        Department dept=(Department) BeansUtil.map2Bean(objMap,Department.class);
                        List<Department> subDepts=new ArrayList<Department>();
                        // Every top-level entry must carry a departmentVoList array; it is
                        // iterated directly, so an entry without it ends in a NullPointerException
                        // instead of an empty sub-department list. The reassignment of anotherobj
                        // changes nothing; the real cast is the Map cast in the next call.
                        for(Object anotherobj:(List)objMap.get("departmentVoList")){
                            anotherobj=(LinkedTreeMap<String,Object>)anotherobj;
                            subDepts.add((Department) BeansUtil.map2Bean((Map<String, Object>) anotherobj,Department.class));
                        }
                        // Sub-departments are attached to their parent before the parent is added,
                        // so callers receive the full tree in one onSucess call.
                        dept.setSubDepts(subDepts);
                        depts.add(dept);
                    }
                    callBack.onSucess(depts);
                }
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Requests the doctors of one department of one hospital. Each Doctor also gets its schedule
     * entries decoded from a JSON string carried inside the doctor bean.
     */
    public void makeDoctorListRequest(String hospitalId,String departId, final DoctorListCallBack callBack){
        RequestContentTemplate reqContent=new RequestContentTemplate();
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.hospitalId.name(),hospitalId);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.departId.name(),departId);
        HttpRequestEntity httpRequestEntity=new HttpRequestEntity(reqContent,
                Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.APPT_GET_DOCTOR_LIST.getValue());
        HttpAsyncTask httpAsyncTask=new HttpAsyncTask(this.getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                List<Doctor> doctors=new ArrayList<Doctor>();
                HandleResult handleResult=processCommonContent(responseContent);
                if(handleResult.isFail()){
                    callBack.onFailed(handleResult.getMessage());
                }else{
                    Object respObj=responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.hospitalDoctorInfoList.name());
                    if(respObj==null){
                        callBack.onNoRecord();
                        return;
                    }
                    // One Gson instance is created per response and reused for every doctor's
                    // schedule string.
                    Gson gson =new Gson();
                    for(Object obj:(List)respObj){
                        LinkedTreeMap<String,Object> map= (LinkedTreeMap<String, Object>) obj;
                        Doctor doctor=(Doctor)BeansUtil.map2Bean(map,Doctor.class);
                        List<HospitalWorkInfo> workInfos=new ArrayList();
                        // getWorkInfoListJson holds a JSON object, not an array, so it is parsed
                        // into a HashMap whose values are the schedule objects. Gson returns null
                        // for a null or empty string, which the next line replaces with an empty
                        // map.
                        HashMap<String,Object> workinfoMap=gson.fromJson(doctor.getWorkInfoListJson(),HashMap.class);
                        if(workinfoMap==null) workinfoMap=new HashMap<String,Object>();
                        // Only the map's values are used; the keys are discarded. HashMap
                        // iteration order is unspecified, so workInfos does not follow key order
                        // or the order in the JSON text.
                        for (Object key:workinfoMap.keySet()){
                            workInfos.add((HospitalWorkInfo) BeansUtil.map2Bean((LinkedTreeMap<String,Object>)workinfoMap.get(key),HospitalWorkInfo.class));
                        }
                        doctor.setWorkInfos(workInfos);
                        doctors.add(doctor);
                    }


                    callBack.onSucess(doctors);
                }
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Requests the bookable time slots for one schedule entry. All six body fields are copied from
     * the work info, whose getDoctorType value is sent under the isExpert key. On success the kept
     * slots are also written back into the same workInfo object, so the caller's instance is
     * mutated.
     */
    public void makeDoctorTimeListRequest(final HospitalWorkInfo workInfo, final DoctorTimeListCallBack callBack){
        RequestContentTemplate reqContent=new RequestContentTemplate();
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.hospitalId.name(),workInfo.getHospitalId());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.departId.name(),workInfo.getDepartId());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.doctorId.name(),workInfo.getDoctorId());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.workType.name(),workInfo.getWorkType());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.workDate.name(),workInfo.getWorkDate());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.isExpert.name(),workInfo.getDoctorType());
        HttpRequestEntity httpRequestEntity=new HttpRequestEntity(reqContent,
                Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.APPT_GET_TIMEPIECE_LIST.getValue());
        HttpAsyncTask httpAsyncTask=new HttpAsyncTask(this.getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                List<TimePiece> timePieces=new ArrayList<TimePiece>();
                HandleResult handleResult=processCommonContent(responseContent);
                if(handleResult.isFail()){
                    callBack.onFailed(handleResult.getMessage());
                }else{
                    Object respObj=responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.workInfo.name());
                    if(respObj==null){
                        callBack.onNoRecord();
                        return;
                    }
                    // The workInfo response entry is itself an object; the slots sit in its
                    // timePieceVOlist array. An absent workInfo means no records, while an absent
                    // slot list is reported as a failure.
                    List list=(List)((LinkedTreeMap<String,Object>)respObj).get("timePieceVOlist");
                    if(list==null){
                        callBack.onFailed("时间段获取失败");
                        return;
                    }
                    for(Object aObj :list){
                        aObj= (LinkedTreeMap<String, Object>) aObj;
                        TimePiece timePiece=(TimePiece)BeansUtil.map2Bean((Map<String,Object>)aObj,TimePiece.class);
                        // Every slot is priced from the schedule's register fee with a yuan sign
                        // prefixed: a fee of "5" becomes "￥5". The request's workInfo is used, not
                        // a value from the response.
                        timePiece.setPrice("￥"+workInfo.getRegisterFee());
                        // Only slots whose isFull equals "1" are kept; StringUtils.equals returns
                        // false for a null isFull, so such slots are dropped too. If every slot is
                        // dropped, the caller gets onNoRecord rather than an empty success.
                        if(StringUtils.equals(timePiece.getIsFull(),"1")){
                            timePieces.add(timePiece);
                        }
                    }
                    if(timePieces==null||timePieces.size()==0){
                        callBack.onNoRecord();
                        return;
                    }
                    workInfo.setTimePieces(timePieces);
                    callBack.onSucess(timePieces);
                }
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Fetches the patients tied to the request ticket; setRequestTicket(true) is set on every
     * patient and order request here, never on the hospital, department, doctor or time-slot
     * lookups.
     */
    public void makePatientListRequest(final PatientsListCallBack callBack){
        RequestContentTemplate reqContent=new RequestContentTemplate();
        reqContent.setRequestTicket(true);
        HttpRequestEntity httpRequestEntity=new HttpRequestEntity(reqContent,
                Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.APPT_GET_PATIENT_LIST.getValue());
        HttpAsyncTask httpAsyncTask=new HttpAsyncTask(this.getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                HandleResult handleResult=processCommonContent(responseContent);
                if(handleResult.isFail()){
                    callBack.onFailed(handleResult.getMessage());
                }else{
                    Object respObj=responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.PatientList.name());
                    if(respObj==null){
                        callBack.onNoRecord();
                        return;
                    }
                    List<Patient> patients=new ArrayList<Patient>();
                    for(Object obj:(List)respObj){
                        obj=(LinkedTreeMap<String,Object>)obj;
                        Patient p=(Patient)BeansUtil.map2Bean((Map<String,Object>)obj,Patient.class);
                        // The literal string "undefined" for a citizen number is cleared to an
                        // empty string, so views show a blank field rather than that text.
                        if(StringUtils.equals(p.getCitizenNo(),"undefined")){
                            p.setCitizenNo("");
                        }
                        patients.add(p);
                    }
                    // An empty PatientList array gives onNoRecord, the same as an absent one, so
                    // onSucess always receives at least one patient.
                    if(patients.size()==0){
                        callBack.onNoRecord();
                        return;
                    }
                    callBack.onSucess(patients);
                }
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Validates the form fields in a fixed order and stops at the first problem, reporting it
     * through onFailed(index, message). The index tells which field failed: 0 name, 1 identity
     * card, 2 mobile, 3 citizen card. Only after all checks pass is the request built and sent,
     * and server-side problems then arrive through the one-argument onFailed.
     */
    public void makePatientAddRequest(String id,String name, String mobile, String citizenNo, final AddPatientCallBack callBack){
        // Eleven digits in all: a three-digit prefix from the listed groups followed by eight
        // digits. "13812345678" matches through 13[0-9] plus "12345678", while "15412345678" fails
        // because 15[^4,\D] rejects a 4 after 15.
        String phoneRegex = "^((14[57])|(17[78])|(13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$";
        // One uppercase letter, seven digits, then a digit or X, for example "A1234567X"; the
        // field is optional and checked only when not blank.
        String citizenCardNoRegex = "^[A-Z]\\d{7}((\\d|X))$";
        if(StringUtils.isBlank(name)){
            callBack.onFailed(0,"请输入姓名");
            return ;
        }
        // The name must consist wholly of 2 to 4 characters in the CJK range U+4E00 to U+9FA5.
        // matches() tests the whole string, so leading or trailing spaces fail here even though
        // name is trimmed later.
        Pattern pattern1 = Pattern.compile("^[\u4e00-\u9fa5]{2,4}$");//只可插入汉字
        Matcher matcher1 = pattern1.matcher(name);
        if(!matcher1.matches()){
            callBack.onFailed(0,"仅支持2~4个中文") ;
            return ;
        }
        if(StringUtils.isBlank(id)){
            callBack.onFailed(1,"请输入身份证") ;
            return ;
        }
        if(!IdCardVerified.IDCardValidate(id)){
            callBack.onFailed(1,"请检查身份证格式") ;
            return ;
        }
        if(StringUtils.isBlank(mobile)){
            callBack.onFailed(2,"请输入手机号码") ;
            return ;
        }
        if(!Pattern.matches(phoneRegex,mobile)){
            callBack.onFailed(2,"请检查手机号码格式") ;
            return ;
        }
        if(!StringUtils.isBlank(citizenNo)){
            if(!Pattern.matches(citizenCardNoRegex,citizenNo)){
                callBack.onFailed(3,"请检查市民卡号格式") ;
                return ;
            }
        }
        // Gender and birthday are not entered by the user; both are taken from the identity card
        // number, and the birthday is formatted as yyyy-MM-dd for the body.
        IdCardEntity card=IdCardUtil.getIdCardEntity(id.trim());
        RequestContentTemplate reqContent=new RequestContentTemplate();
        reqContent.setRequestTicket(true);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.name.name(),name.trim());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.sex.name(),card.getGender());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.patientCardType.name(),"0");
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.patientCardNo.name(),id.trim());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.mobile.name(),mobile.trim());
        // StringUtils.trim returns null for a null citizen number, so an omitted optional field is
        // passed to appendBody as null rather than as an empty string.
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.citizeNo.name(),StringUtils.trim(citizenNo));
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.birthday.name(),DateUtil.formatDate(card.getBirthday(),"yyyy-MM-dd"));
        HttpRequestEntity httpRequestEntity=new HttpRequestEntity(reqContent,
                Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.APPT_ADD_PATIENT.getValue());
        HttpAsyncTask httpAsyncTask=new HttpAsyncTask(this.getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                HandleResult handleResult=processCommonContent(responseContent);
                if(handleResult.isFail()){
                    callBack.onFailed(handleResult.getMessage());
                }else{
                    // A response that passes processCommonContent can still carry a business
                    // error: only RTN_CODE "000000" counts as success, and any other code forwards
                    // RTN_MSG, possibly null, to the callback.
                    String rtncode= (String) responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_CODE.name());
                    if(!StringUtils.equals(rtncode,"000000")){
                        String rtnMsg=(String)responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_MSG.name());
                        callBack.onFailed(rtnMsg);
                    }else{
                        callBack.onSucess();
                    }
                }
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Deletes one patient by id with the same RTN_CODE check as adding.
     * makePatientListDeleteRequest chains this method to delete several patients.
     */
    public void makePatientDeleteRequest(String patientId, final DeletePatientCallBack callBack){
        RequestContentTemplate reqContent=new RequestContentTemplate();
        reqContent.setRequestTicket(true);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.id.name(),patientId);
        HttpRequestEntity httpRequestEntity=new HttpRequestEntity(reqContent,
                Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.APPT_DELECT_COMMON_PATIENT.getValue());
        HttpAsyncTask httpAsyncTask=new HttpAsyncTask(this.getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                HandleResult handleResult=processCommonContent(responseContent);
                if(handleResult.isFail()){
                    callBack.onFailed(handleResult.getMessage());
                }else{
                    String rtncode= (String) responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_CODE.name());
                    if(!StringUtils.equals(rtncode,"000000")){
                        String rtnMsg=(String)responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_MSG.name());
                        callBack.onFailed(rtnMsg);
                    }else{
                        callBack.onSucess();
                    }
                }
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Deletes patients one at a time. The next request starts only after the previous reply, by
     * recursing with the same list after removing its head. The caller's list is consumed and must
     * support remove(0); an unmodifiable list would throw. When the list is empty the method
     * reports onSucess at once, so an empty input succeeds with no request.
     */
    public void makePatientListDeleteRequest(List<String> patientIds,final DeletePatientCallBack finalcallback){
        if(patientIds.size()==0){
            finalcallback.onSucess();
            return ;
        }
        makePatientDeleteRequest(patientIds.get(0), new DeletePatientCallBack() {
            @Override
            public void onSucess() {
                patientIds.remove(0);
                makePatientListDeleteRequest(patientIds,finalcallback);
            }

            @Override
            public void onFailed(String message) {
                finalcallback.onFailed(message);
                patientIds.remove(0);
                makePatientListDeleteRequest(patientIds,finalcallback);
            }
        });
    }

    /**
     * Runs the same field checks and failure indexes as makePatientAddRequest. Unlike adding, it
     * sends name, id, mobile and citizen number exactly as given without trimming, and adds the
     * patient's own id under the id key so the server can identify the record.
     */
    public void makePatientUpdateRequest(String id, String name, String mobile, String citizenNo,String patientId, final AddPatientCallBack callBack){
        String phoneRegex = "^((14[57])|(17[78])|(13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$";
        String citizenCardNoRegex = "^[A-Z]\\d{7}((\\d|X))$";
        if(StringUtils.isBlank(name)){
            callBack.onFailed(0,"请输入姓名");
            return ;
        }
        Pattern pattern1 = Pattern.compile("^[\u4e00-\u9fa5]{2,4}$");//只可插入汉字
        Matcher matcher1 = pattern1.matcher(name);
        if(!matcher1.matches()){
            callBack.onFailed(0,"仅支持2~4个中文") ;
            return ;
        }
        if(StringUtils.isBlank(id)){
            callBack.onFailed(1,"请输入身份证") ;
            return ;
        }
        if(!IdCardVerified.IDCardValidate(id)){
            callBack.onFailed(1,"请检查身份证格式") ;
            return ;
        }
        if(StringUtils.isBlank(mobile)){
            callBack.onFailed(2,"请输入手机号码") ;
            return ;
        }
        if(!Pattern.matches(phoneRegex,mobile)){
            callBack.onFailed(2,"请检查手机号码格式") ;
            return ;
        }
        if(!StringUtils.isBlank(citizenNo)){
            if(!Pattern.matches(citizenCardNoRegex,citizenNo)){
                callBack.onFailed(3,"请检查市民卡号格式") ;
                return ;
            }
        }
        // The raw id is parsed here; validation passed on the same untrimmed string, so both steps
        // see identical input.
        IdCardEntity card=IdCardUtil.getIdCardEntity(id);
        RequestContentTemplate reqContent=new RequestContentTemplate();
        reqContent.setRequestTicket(true);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.name.name(),name);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.sex.name(),card.getGender());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.patientCardType.name(),"0");
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.patientCardNo.name(),id);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.mobile.name(),mobile);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.citizeNo.name(),citizenNo);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.birthday.name(),DateUtil.formatDate(card.getBirthday(),"yyyy-MM-dd"));
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.id.name(),patientId);
        HttpRequestEntity httpRequestEntity=new HttpRequestEntity(reqContent,
                Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.APPT_EDIT_PATIENT.getValue());
        HttpAsyncTask httpAsyncTask=new HttpAsyncTask(this.getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                HandleResult handleResult=processCommonContent(responseContent);
                if(handleResult.isFail()){
                    callBack.onFailed(handleResult.getMessage());
                }else{
                    String rtncode= (String) responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_CODE.name());
                    if(!StringUtils.equals(rtncode,"000000")){
                        String rtnMsg=(String)responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_MSG.name());
                        callBack.onFailed(rtnMsg);
                    }else{
                        callBack.onSucess();
                    }
                }
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Commits an appointment for a patient in one schedule slot. Beyond the ids and fees from the
     * work info, workInfo.getCurTimePiece() must already hold the chosen slot, since its begin and
     * end times are read without a null check.
     */
    public void makeFinalOrderCommitRequest(Patient patient, HospitalWorkInfo workInfo,final OrderCommitCallBack callBack){
        RequestContentTemplate reqContent=new RequestContentTemplate();
        reqContent.setRequestTicket(true);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.patientId.name(),patient.getId());

        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.hospitalId.name(),workInfo.getHospitalId());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.departId.name(),workInfo.getDepartId());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.doctorId.name(),workInfo.getDoctorId());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.registerFee.name(),workInfo.getRegisterFee());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.expertFee.name(),workInfo.getExpertFee());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.clinicFee.name(),workInfo.getClinicFee());

        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.beginTime.name(),workInfo.getCurTimePiece().getBeginTime());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.endTime.name(),workInfo.getCurTimePiece().getEndTime());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.regDate.name(),workInfo.getWorkDate());
        //社保类型，默认0
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.sickInsureType.name(),"0");
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.sickInsureNo.name(),"");
        //实时，默认1
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.isRealTime.name(),"1");
        // The schedule's work type is sent under the sickType key and the doctor name is sent as
        // shown, so the server needs no second lookup.
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.sickType.name(),workInfo.getWorkType());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.doctorName.name(),workInfo.getDoctorName());
        // The patient's citizen number is sent under the lowercase citizenno key, unlike citizeNo
        // used when adding or updating a patient.
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.citizenno.name(),patient.getCitizenNo());
        HttpRequestEntity httpRequestEntity=new HttpRequestEntity(reqContent,
                Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.APPT_REGISTER.getValue());
        HttpAsyncTask httpAsyncTask=new HttpAsyncTask(this.getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                HandleResult handleResult=processCommonContent(responseContent);
                if(handleResult.isFail()){
                    callBack.onFailed(handleResult.getMessage());
                }else {
                    String rtncode = (String) responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_CODE.name());
                    if (!StringUtils.equals(rtncode, "000000")) {
                        String rtnMsg = (String) responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_MSG.name());
                        callBack.onFailed(rtnMsg);
                    } else {
                        // On RTN_CODE success the booked reservation must also be present; if
                        // ReservationVo is absent, the booking is reported as failed ("预约失败") even
                        // though the code said success.
                        Object respObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.ReservationVo.name());
                        if (respObj == null) {
                            callBack.onFailed("预约失败");
                        } else {
                            respObj= (LinkedTreeMap<String, Object>) respObj;
                            Reservation reservation=(Reservation)BeansUtil.map2Bean((Map<String,Object>)respObj,Reservation.class);
                            callBack.onSucess(reservation);
                        }
                    }
                }
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Lists the ticket holder's reservations. The callback contract here includes onFinally, which
     * is called exactly once on every path, but before onFailed on failures and after onSucess on
     * success, so code in onFinally cannot rely on seeing the outcome first.
     */
    public void makeReservationListRequest(final OrderListCallBack callBack){
        RequestContentTemplate reqContent=new RequestContentTemplate();
        reqContent.setRequestTicket(true);
        HttpRequestEntity httpRequestEntity=new HttpRequestEntity(reqContent,
                Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.My_Reservation.getValue());
        HttpAsyncTask httpAsyncTask=new HttpAsyncTask(this.getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                HandleResult handleResult=processCommonContent(responseContent);
                if(handleResult.isFail()){
                    // The server message from processCommonContent is replaced by a fixed text;
                    // callers never see the underlying reason.
                    callBack.onFinally();
                    callBack.onFailed("预约挂号信息查询失败");
                }else{
                    Object body=responseContent.getBody();

                    if(body==null){
                        callBack.onFinally();
                        callBack.onFailed("您还没有预约挂号");
                    }else{
                        // The list is cast straight to maps of String to Object, without the
                        // LinkedTreeMap step used elsewhere; the (Map) cast inside the loop has no
                        // effect.
                        List<Map<String,Object>> apptTickekList=(List<Map<String,Object>>)responseContent.getInMapBody((Contants.PROTOCOL_RESP_BODY.reservationList.name()));
                        // A null body means "no reservations yet" ("您还没有预约挂号"), while a body
                        // without entries, or with an empty list, gives the fixed "无数据" message;
                        // both go through onFailed.
                        if(apptTickekList!=null&&!apptTickekList.isEmpty()){
                            List<Reservation> reservations=new ArrayList<Reservation>();
                            for(Map<String,Object> aReservation:apptTickekList){
                                aReservation=(Map) aReservation;
                                reservations.add((Reservation) BeansUtil.map2Bean(aReservation, Reservation.class));
                            }
                            callBack.onSucess(reservations);
                            callBack.onFinally();
                        }else{
                            callBack.onFinally();
                            callBack.onFailed("无数据");
                        }
                    }
                }
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Cancels one reservation by rid and reuses OrderListCallBack. On success it calls
     * onSucess(null), so the callback's list parameter must tolerate null here. Every path calls
     * onFailed or onSucess first and onFinally second, the opposite order from the failure paths
     * of the list request.
     */
    public void makeOrderCancelRequest(final String rid,final OrderListCallBack callBack){
        RequestContentTemplate reqContent=new RequestContentTemplate();
        reqContent.setRequestTicket(true);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.rid.name(),rid);
        HttpRequestEntity httpRequestEntity=new HttpRequestEntity(reqContent,
                Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.Cancel_Reversation.getValue());
        // The rid is also attached to the entity via setData, in addition to being sent in the
        // body.
        httpRequestEntity.setData(rid);
        HttpAsyncTask httpAsyncTask=new HttpAsyncTask(this.getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                // This is the only call here that uses the two-argument processCommonContent; its
                // failure is always replaced by the fixed message "预约退号失败".
                HandleResult handleResult=processCommonContent(responseContent,false);
                if(handleResult.isFail()){
                    callBack.onFailed("预约退号失败");
                    callBack.onFinally();

                }else{
                    Object body=responseContent.getBody();

                    if(body==null){
                        callBack.onFailed("预约退号失败");
                        callBack.onFinally();
                    }else{
                        String rtncode= (String) responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_CODE.name());
                        if(!StringUtils.equals(rtncode,"000000")){
                            String rtnMsg=(String)responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_MSG.name());
                            callBack.onFailed(rtnMsg);
                            callBack.onFinally();
                        }else {
                            callBack.onSucess(null);
                            callBack.onFinally();
                        }
                    }
                }
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }
    /**
     * Callback for the hospital list; there is no empty-result case, so a missing list arrives as
     * onFailed.
     */
    public interface HospitalListCallBack{
        void onSucess(List<Hospital> hospitals);
        void onFailed(String message );
    }

    /**
     * The department, doctor, time-slot and patient callbacks separate "no records" from failures:
     * onNoRecord for absent or emptied results, onFailed for protocol errors and malformed slot
     * lists.
     */
    public interface DepartListCallBack{
        void onSucess(List<Department> departments);
        void onFailed(String message);
        void onNoRecord();
    }

    public interface DoctorListCallBack{
        void onSucess(List<Doctor > doctors);
        void onFailed(String message);
        void onNoRecord();
    }

    public interface DoctorTimeListCallBack{
        void onSucess(List<TimePiece> timepieces);
        void onFailed(String message);
        void onNoRecord();
    }

    public interface PatientsListCallBack{
        void onSucess(List<Patient> patients);
        void onFailed(String message);
        void onNoRecord();
    }

    /**
     * Shared by patient add and update. The two onFailed overloads tell local validation errors,
     * which carry a field index from 0 to 3, apart from server errors, which carry only a message.
     */
    public interface AddPatientCallBack{
        void onSucess();
        void onFailed(int index,String message);
        void onFailed(String message);

    }

    /**
     * Used both for single deletes and as the final callback of the chained list delete, where
     * onFailed may be called several times before onSucess.
     */
    public interface DeletePatientCallBack{
        void onSucess();
        void onFailed(String message);

    }

    /**
     * Receives the Reservation built from the server's ReservationVo when a booking succeeds.
     */
    public interface OrderCommitCallBack{
        void onSucess(Reservation reservation);
        void onFailed(String message);

    }

    /**
     * Shared by the reservation list and cancellation. onFinally runs exactly once per request,
     * and cancellation passes null to onSucess.
     */
    public interface OrderListCallBack{
        void onSucess(List<Reservation> reservations);
        void onFailed(String message);
        void onFinally();
    }
}
