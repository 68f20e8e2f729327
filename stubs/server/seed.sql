-- Small seed data for the stand-in business server (see schema.sql).
insert into missu_users (user_uid, user_id, user_mail, user_psw, nickname, user_sex, latest_login_time, what_s_up) values
 ('10001', 1, 'alice@mail.example', '111111', 'Alice', '0', 0, 'hello'),
 ('10002', 2, 'bob@mail.example', '222222', 'Bob', '1', 0, null),
 ('10003', 3, 'carol@mail.example', '333333', 'Carol', '0', 0, null);

insert into missu_client_update (latest_version_code, apk_file_name) values (0, 'rainbowchat.apk');

insert into missu_roster (user_uid, friend_user_uid) values ('10001', '10002'), ('10002', '10001');

insert into missu_friendreq (user_uid, friend_user_uid, be_desc, be_time) values ('10003', '10001', 'Hi, I am Carol', 1700000000000);

insert into missu_offline_history (user_uid, friend_user_uid, msg_type, msg_content, history_time2) values
 ('10002', '10001', 0, 'Are you there?', 1700000001000);

insert into missu_users_binary (user_uid, res_type, res_file_name, res_size, create_time) values
 ('10001', 0, 'p_10001_a.jpg', 1000, '2024-01-01 10:00:00'),
 ('10001', 0, 'p_10001_b.jpg', 1000, '2024-01-02 10:00:00'),
 ('10002', 0, 'p_10002_a.jpg', 1349, '2024-01-01 10:00:00'),
 ('10002', 0, 'p_10002_b.jpg', 1349, '2024-01-02 10:00:00'),
 ('10002', 1, '3000_seedvoice10002.amr', 4806, '2024-01-03 10:00:00');

insert into missu_gifts (gift_ident, gift_name, price, res_drawable_id, res_dialogue, is_valid) values
 ('1_1', 'Rose', 10, 'gifts_1_1', 'A rose for you', 1),
 ('1_11', 'Cake', 50, 'gifts_1_11', 'Sweet!', 1),
 ('1_21', 'Car', 500, 'gifts_1_21', 'Let us ride', 1),
 ('1_31', 'Old gift', 5, 'gifts_1_31', null, 0);

insert into missu_gifts_mine (user_uid, from_user_uid, get_time2, gift_ident) values
 ('10001', '10002', 1700000002000, '1_1'),
 ('10001', '10002', 1700000003000, '1_1'),
 ('10001', '10002', 1700000004000, '1_11');

insert into token_user_token (user_uid, current_token_count) values ('10001', 120), ('10002', 30);

insert into mall_device (device_id, device_name, device_short_name, device_desc, device_basic_info, device_sale_info, device_detail_url, for_sex, reference_price, sale_price, sale_currency_type, feature_pic_path, feature_pic_desc) values
 ('d1', 'Rainbow Watch One', 'Watch One', 'A smart watch', 'Screen 1.4 inch|Battery 3 days', 'Free shipping|1 year warranty', 'http://im-server.example:7080/rainbowchat/temp_for_mall/d1.html', '1', 199.00, 149.00, '0', 'f_d1.png', 'Watch One'),
 ('d2', 'Rainbow Band', 'Band', 'A fitness band', 'Water resistant', 'Gift box', 'http://im-server.example:7080/rainbowchat/temp_for_mall/d2.html', '0', 59.00, 39.50, '0', null, null);

insert into mall_color (color_id, device_id, color_desc) values ('c1', 'd1', 'Black'), ('c2', 'd1', 'Silver'), ('c3', 'd2', 'Pink');

insert into mall_pic (color_id, pic_desc, pic_path) values ('c1', 'front', 'c1_front.png'), ('c1', 'side', 'c1_side.png'), ('c2', 'front', 'c2_front.png');

insert into mall_transfer (transfer_id, transfer_name, fare) values ('1', 'UPS DHL FedEx', 35.00);

insert into mall_so (order_date, order_type, order_status, order_currency, order_amount, fare_amount, order_total, for_user_uid, pay_type, sign, transfer_id, transfer_name, create_time) values
 ('2024-03-01 10:00:00', '1', '3', '0', 39.50, 35.00, 74.50, '10001', '0', 'SEEDINVOICE000000001', '1', 'UPS DHL FedEx', '2024-03-01 10:00:00');
insert into mall_so_detail (order_id, device_id, color_id, color_desc, purchase_price, purchase_quantity, is_evaluate) values (1001, 'd2', 'c3', 'Pink', 39.50, 1, '0');
insert into mall_comment (device_id, eva_score, eva_content, eva_time, for_user_uid) values ('d1', '5', 'Great watch', '2024-02-01 09:00:00', '10002');

insert into token_rechange_history (user_uid, history_date, history_token, history_amount, history_currency, pay_type, pay_key, create_time) values
 ('10001', '2024-01-05 12:00:00', 100, 1.00, '0', '0', 'SEED-PAY-1', '2024-01-05 12:00:00');
insert into mall_so_consignee (order_id, consignee_name, consignee_surname, addr_of_consignee, city_of_consignee, country_of_consignee, code_of_consignee, phone_of_consignee, mail_of_consignee) values
 (1001, 'Alice', 'Smith', 'Elm St 5', 'Paris', 'FR', '75001', '555-0100', 'alice@mail.example');
